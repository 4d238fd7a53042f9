/*
 * Loads a binary animation file into nested action → frame → bit tables, then draws those frames
 * through up to three TSprite sheets. Each bit is one sprite image with an offset, zoom, angle,
 * tint, alpha, option flags and source area. Both Load overloads read the whole stream into
 * memory, check a 4-byte id, parse the records and reset playback state; the sprites passed in
 * become the group table that each bit indexes. PutJ is the stateful player: each call draws the
 * current frame and advances CurrFrame, CurrDelay and LoopCount. The PutFrame* methods draw a
 * single frame picked by index or by elapsed delay ticks, and keep no playback state.
 */
package engine.app;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * One loaded animation plus its playback cursor; the same instance holds the parsed tables and the
 * mutable fields used by PutJ, so one instance should drive one playing animation at a time.
 */
public class TAni {

  /**
   * Size of the header block skipped after the file id; it is a byte count here, not a limit on
   * bits per frame.
   */
  public static final int MAX_BIT              = 96;
  public static final int MAX_FRAME            = 256;
  /**
   * Capacity of stAction; action numbers read from the file and passed to the draw methods index
   * it directly, so valid actions are 0..31.
   */
  public static final int MAX_ACTION           = 32;
  /**
   * Number of sprite sheets a bit can reference through SpriteGroup; Load fills slots 0 (effect),
   * 1 (item) and 2 (npc).
   */
  public static final int MAX_SPRITEGROUP      = 3;

  /**
   * One drawable piece of a frame: Load fills every field from a 21-byte record, and the draw
   * methods read them to build one TSprite.Put call.
   */
  public class SBit {

    float   X;         // Display X offset
    float   Y;         // Display Y offset

    /**
     * Index into lpSprite; a bit whose group slot is null is skipped at draw time.
     */
    byte    SpriteGroup;
    short   SpriteIndex;

    short   Alpha;      // Alpha value (0~255)
    /**
     * Load fills indices 0..2 with the tint derived from the file's color byte; white
     * (255,255,255) means no tint.
     */
    short[] Color    = new short[4]; // R.G.B.A 

    short   Zoom;       // Zooming factor (50:50%, 100:100%, 200: 200%)
    short   Angle;      // Angle in degrees

    /**
     * Bit flags tested by the draw methods: 0x01 anchors the piece by its bottom, 0x10 adds 0x100
     * to the Put option, and 0x40/0x80 are per-bit mirror flags.
     */
    short   Option;     // Drawing option flags

    /**
     * Source rectangle; only Width and Height are used when drawing, to center and anchor the
     * piece.
     */
    SArea   stArea   = new SArea();
  }

  /**
   * One frame: BitNumber pieces drawn in array order, shown for Delay + 1 ticks (times MasterDelay
   * in PutJ).
   */
  public class SFrame {

    short  BitNumber;
    short  Delay;
    SBit[] stBit;
  }

  /**
   * One action: an ordered list of FrameNumber frames; a null stAction slot means the file had no
   * record for that action.
   */
  public class SAction {

    short   FrameNumber;
    SFrame[] stFrame;
  }

  /**
   * Sprite sheets indexed by SBit.SpriteGroup; they are set by Load and cleared by Delete, which
   * does not release the sprites themselves.
   */
  public    TSprite[]  lpSprite = new TSprite[MAX_SPRITEGROUP];
  /**
   * Incremented by each successful call to the file-name Load.
   */
  public    int    m_nLoadCnt = 0;
  /**
   * Action table indexed by action number. A later record with the same action number replaces the
   * earlier one.
   */
  public    SAction[] stAction = new SAction[MAX_ACTION];

  public String  m_pFilename;
  public int      m_pResID;

  /**
   * PutJ playback state: CurrDelay counts ticks spent on CurrFrame, LoopCount counts completed
   * passes of CurrAction, LoopNumber is the pass limit (0 means endless), and MasterDelay
   * multiplies every frame's delay.
   */
  public int      CurrDelay;
  public int      Timer;
  public int      Alpha;

  /**
   * Extra pivot offset added per bit by PutFrameColor when it sets the sprite rotation center.
   */
  public float    RotateX;
  public float    RotateY;

  public int      LoopCount;
  public int      LoopNumber;
  public int      MasterDelay;
  public int      CurrFrame;
  public int      CurrAction;

  /**
   * When true, PutJ still draws the current frame but does not advance time.
   */
  public boolean    Pause;

  /**
   * Scratch values used while parsing each bit's color byte; they hold no meaning between Load
   * calls.
   */
  public int       TempColor;
  public byte      TempLevel;

  /**
   * Loads from a file named pFileName in the app's "Download" directory when one exists, otherwise
   * from the APK assets. Returns false on any I/O error or id mismatch, leaving earlier tables in
   * place. On success, playback is reset to frame delay multiplier 1 with endless looping.
   */
  public boolean Load(TSprite lpSpriteEffect, TSprite lpSpriteItem, TSprite lpSpriteNpc, String pFileName) {
    int     Ret;
    byte[]    tempBuffer;
    AssetManager  am      = TCore.Context.getResources().getAssets();
    InputStream  InStream;

    try {
      // A downloaded copy takes priority over the asset of the same name.
      File  f = new File(TCore.Context.getDir("Download", 0), pFileName);
      
      if(f.isFile()) {
        InStream = new FileInputStream(f);
      }
      else {
        InStream = am.open(pFileName);
      }

      // The buffer size comes from available(), and the loop below fills it in 1024-byte reads; if
      // the stream ends early, the remaining bytes stay zero.
      tempBuffer = new byte[InStream.available()];
      {
        int ReadSize    = 1024;
        int TotalCount  = 0;

        do {
          // Shrinks the last read so it never writes past the buffer; for example, a 2500-byte
          // buffer is read as 1024, 1024, then 452 bytes.
          if(TotalCount + ReadSize > tempBuffer.length) {
            ReadSize  = tempBuffer.length - TotalCount;
          }

          Ret = InStream.read(tempBuffer, TotalCount, ReadSize);

          if(Ret < 0) {
            break;
          }

          TotalCount  = TotalCount + Ret;
        } while(TotalCount != tempBuffer.length);
      }

      InStream.close();
    }
    catch(Exception e) {
      TSystem.Debug("TAni::Load()", " " + e.getMessage());
      return false;
    }

    int pos = 0;

    {
      // The first 4 bytes, decoded by TSystem.ByteToInt, must equal the expected id; any other
      // value rejects the file without touching the tables.
      int id = TSystem.ByteToInt(tempBuffer, pos);
      pos += 4;

      if(id == 0xC07A) {
        int   Frame, Bit;
        short   BitX, BitY;

        // Skips the 96-byte header block; parsing starts at byte 100.
        pos += MAX_BIT;

        // The sprites are stored before parsing, so a bit's SpriteGroup byte selects among these
        // three at draw time.
        lpSprite[0] = lpSpriteEffect;
        lpSprite[1] = lpSpriteItem;
        lpSprite[2] = lpSpriteNpc;

        // Reads action records until the buffer ends; a truncated final record throws an index
        // exception, because this parsing runs outside the try block.
        while(pos < tempBuffer.length) {
          // Record layout: action byte, frame count byte, then per frame a bit count byte and a
          // delay byte, followed by one 21-byte record per bit.
          byte Action = tempBuffer[pos++];

          stAction[Action] = new SAction();
          stAction[Action].FrameNumber  = TSystem.ByteToShort(tempBuffer[pos++]);
          stAction[Action].stFrame = new SFrame[stAction[Action].FrameNumber];

          for(Frame = 0; Frame < stAction[Action].FrameNumber; Frame++) {
            stAction[Action].stFrame[Frame] = new SFrame();
            stAction[Action].stFrame[Frame].BitNumber  = TSystem.ByteToShort(tempBuffer[pos++]);
            stAction[Action].stFrame[Frame].Delay    = TSystem.ByteToShort(tempBuffer[pos++]);
            stAction[Action].stFrame[Frame].stBit = new SBit[stAction[Action].stFrame[Frame].BitNumber];

            for(Bit = 0; Bit < stAction[Action].stFrame[Frame].BitNumber; Bit++) {
              stAction[Action].stFrame[Frame].stBit[Bit] = new SBit();

              {
                SBit  lpBit = stAction[Action].stFrame[Frame].stBit[Bit];

                // Bit record: X 2, Y 2, group 1, sprite index 1, alpha 1, zoom 2, angle 2, color
                // 1, option 1 and area 8 bytes, which totals 21. X and Y are read into locals
                // first and assigned after the color step.
                BitX        = TSystem.ByteToShort(tempBuffer,  pos);
                pos         += 2;
                BitY        = TSystem.ByteToShort(tempBuffer,  pos);
                pos         += 2;

                lpBit.SpriteGroup  = tempBuffer[pos++];
                lpBit.SpriteIndex  = TSystem.ByteToShort(tempBuffer[pos++]);
                lpBit.Alpha    = TSystem.ByteToShort(tempBuffer[pos++]);
                lpBit.Zoom      = TSystem.ByteToShort(tempBuffer,  pos);
                pos         += 2;
                lpBit.Angle    = TSystem.ByteToShort(tempBuffer,  pos);
                pos         += 2;

                // The color byte is masked to 0..255 so that the nibble split below works on an
                // unsigned value.
                TempColor     = tempBuffer[pos++] & 0xff;    // Java has no unsigned byte
                lpBit.X      = BitX;
                lpBit.Y      = BitY    ;

                // A color byte of 0 means no tint. Otherwise the high nibble selects a
                // TDefine.ColorTable row and the low nibble (0..15) sets how far white is pulled
                // toward that row.
                if(TempColor != 0) {
                  TempLevel  = (byte) (TempColor & 0x0f);
                  TempColor  = (byte) (TempColor >> 4);

                  // Each channel is 255 - (255 - table) * level / 15, in integer math. For a table
                  // component of 55: level 15 gives 55, level 6 gives 255 - 200*6/15 = 175, and
                  // level 0 gives 255.
                  lpBit.Color[0]  = (short) (255 - ((255 - TDefine.ColorTable[TempColor][0]) * TempLevel / 15));
                  lpBit.Color[1]  = (short) (255 - ((255 - TDefine.ColorTable[TempColor][1]) * TempLevel / 15));
                  lpBit.Color[2]  = (short) (255 - ((255 - TDefine.ColorTable[TempColor][2]) * TempLevel / 15));
                }
                else {
                  lpBit.Color[0]  = 255;
                  lpBit.Color[1]  = 255;
                  lpBit.Color[2]  = 255;
                }

                lpBit.Option   = TSystem.ByteToShort(tempBuffer[pos++]);
                {
                  // The area is four 2-byte values at fixed offsets from pos, and pos then
                  // advances past all 8 bytes.
                  lpBit.stArea.Left    = TSystem.ByteToShort(tempBuffer, pos + 0);
                  lpBit.stArea.Top      = TSystem.ByteToShort(tempBuffer, pos + 2);
                  lpBit.stArea.Width    = TSystem.ByteToShort(tempBuffer, pos + 4);
                  lpBit.stArea.Height    = TSystem.ByteToShort(tempBuffer, pos + 6);

                  pos         += 8;
                }

                // In retina mode the offsets and area are halved once at load time, so the draw
                // methods use them unchanged.
                if(TCore.IsRetinaMode()) {
                  lpBit.X   *= 0.5f;
                  lpBit.Y   *= 0.5f;
                  lpBit.stArea.Left   *= 0.5f;
                  lpBit.stArea.Top   *= 0.5f;
                  lpBit.stArea.Width   *= 0.5f;
                  lpBit.stArea.Height   *= 0.5f;
                }
              }
            }
          }
        }
      } else {
        TSystem.Debug("TAni::Load()", "ID가 다르다. : " + pFileName);

        return false;
      }
    }

    // Playback starts from a fresh delay count, unpaused, looping endlessly, with each frame delay
    // multiplied by 1.
    CurrDelay  = 0;
    Pause    = false;
    m_nLoadCnt++;

    SetLoopNumber(0);
    SetDelay(1);

    return true;
  }

  /**
   * Loads from the raw resource pResID only, with no download file lookup.
   */
  public boolean Load(TSprite lpSpriteEffect, TSprite lpSpriteItem, TSprite lpSpriteNpc, int pResID) {
    return Load(lpSpriteEffect, lpSpriteItem, lpSpriteNpc, null, pResID);
  }

  /**
   * Picks the source in this order: when pResName is given and a file of that name exists in
   * "Download", that file; otherwise the raw resource pResID if it is 0 or more; otherwise the
   * expansion file pResName read through TSystem. Parsing and results then match the file-name
   * Load, except that m_nLoadCnt is not incremented here.
   */
  public boolean Load(TSprite lpSpriteEffect, TSprite lpSpriteItem, TSprite lpSpriteNpc, String pResName, int pResID) {
    int     Ret;
    byte[]    tempBuffer;
    InputStream  InStream;
    
    try {
      if(pResName != null) {
        /* downloaded file */

        File  f = new File(TCore.Context.getDir("Download", 0), pResName);

        if(f.isFile()) {
          InStream = new FileInputStream(f);
        }
        else {
          if(pResID >= 0) {
            /* internal APK */

            InStream = TCore.Context.getResources().openRawResource(pResID);
          }
          else {
            /* external expansion file */

            InStream = TSystem.ExpansionFileRead(pResName);
          }
        }
      }
      else {
        /* internal APK */

        if(pResID >= 0) {
          InStream = TCore.Context.getResources().openRawResource(pResID);
        }
        else {
          /* external expansion file */

          InStream = TSystem.ExpansionFileRead(pResName);
        }

        // Returns false when the expansion file read produced no stream.
        if(InStream == null) {
          return false;
        }
      }
 
      // Same chunked fill as the file-name Load: 1024-byte reads into a buffer sized by
      // available(), stopping at end of stream.
      tempBuffer = new byte[InStream.available()];
      {
        int ReadSize    = 1024;
        int TotalCount  = 0;

        do {
          if(TotalCount + ReadSize > tempBuffer.length) {
            ReadSize  = tempBuffer.length - TotalCount;
          }
          
          Ret = InStream.read(tempBuffer, TotalCount, ReadSize);
          
          if(Ret < 0) {
            break;
          }
          
          TotalCount  = TotalCount + Ret;
        } while(TotalCount != tempBuffer.length);
      }

      InStream.close();
    }
    catch(Exception e) {
      TSystem.Debug("TAni::Load()", " " + e.getMessage());
      return false;
    }

    int pos = 0;

    {
      // Same id check and 96-byte header skip as the file-name Load; a mismatch logs pResID and
      // returns false.
      int id = TSystem.ByteToInt(tempBuffer, pos);
      pos += 4;

      if(id == 0xC07A) {
        int   Frame, Bit;
        short   BitX, BitY;

        pos += MAX_BIT;

        lpSprite[0] = lpSpriteEffect;
        lpSprite[1] = lpSpriteItem;
        lpSprite[2] = lpSpriteNpc;

        // Same record layout as the file-name Load: action, frame count, then per frame the bit
        // count, delay and 21-byte bit records.
        while(pos < tempBuffer.length) {
          byte Action = tempBuffer[pos++];
          stAction[Action] = new SAction();
          stAction[Action].FrameNumber  = TSystem.ByteToShort(tempBuffer[pos++]);
          stAction[Action].stFrame = new SFrame[stAction[Action].FrameNumber];

          for(Frame = 0; Frame < stAction[Action].FrameNumber; Frame++) {
            stAction[Action].stFrame[Frame] = new SFrame();
            stAction[Action].stFrame[Frame].BitNumber  = TSystem.ByteToShort(tempBuffer[pos++]);
            stAction[Action].stFrame[Frame].Delay      = TSystem.ByteToShort(tempBuffer[pos++]);
            stAction[Action].stFrame[Frame].stBit      = new SBit[stAction[Action].stFrame[Frame].BitNumber];

            for(Bit = 0; Bit < stAction[Action].stFrame[Frame].BitNumber; Bit++) {
              stAction[Action].stFrame[Frame].stBit[Bit] = new SBit();

              {
                SBit  lpBit = stAction[Action].stFrame[Frame].stBit[Bit];

                BitX        = TSystem.ByteToShort(tempBuffer,  pos);
                pos          += 2;
                BitY        = TSystem.ByteToShort(tempBuffer,  pos);
                pos          += 2;

                lpBit.SpriteGroup  = tempBuffer[pos++];
                lpBit.SpriteIndex  = TSystem.ByteToShort(tempBuffer[pos++]);
                lpBit.Alpha        = TSystem.ByteToShort(tempBuffer[pos++]);
                lpBit.Zoom         = TSystem.ByteToShort(tempBuffer,  pos);
                pos                += 2;
                lpBit.Angle        = TSystem.ByteToShort(tempBuffer,  pos);
                pos                += 2;

                // Same nibble tint: high nibble picks the ColorTable row, low nibble 0..15 scales
                // from white toward it.
                TempColor          = tempBuffer[pos++] & 0xff;    // Java has no unsigned byte
                lpBit.X            = BitX;
                lpBit.Y            = BitY    ;

                if(TempColor != 0) {
                  TempLevel   = (byte) (TempColor & 0x0f);
                  TempColor   = (byte) (TempColor >> 4);

                  lpBit.Color[0]  = (short) (255 - ((255 - TDefine.ColorTable[TempColor][0]) * TempLevel / 15));
                  lpBit.Color[1]  = (short) (255 - ((255 - TDefine.ColorTable[TempColor][1]) * TempLevel / 15));
                  lpBit.Color[2]  = (short) (255 - ((255 - TDefine.ColorTable[TempColor][2]) * TempLevel / 15));
                }
                else {
                  lpBit.Color[0]  = 255;
                  lpBit.Color[1]  = 255;
                  lpBit.Color[2]  = 255;
                }

                lpBit.Option   = TSystem.ByteToShort(tempBuffer[pos++]);
                {
                  lpBit.stArea.Left     = TSystem.ByteToShort(tempBuffer, pos + 0);
                  lpBit.stArea.Top      = TSystem.ByteToShort(tempBuffer, pos + 2);
                  lpBit.stArea.Width    = TSystem.ByteToShort(tempBuffer, pos + 4);
                  lpBit.stArea.Height   = TSystem.ByteToShort(tempBuffer, pos + 6);

                  pos                 += 8;
                }

                // Offsets and areas are halved at load in retina mode, as in the other Load.
                if(TCore.IsRetinaMode()) {
                  lpBit.X               *= 0.5f;
                  lpBit.Y               *= 0.5f;
                  lpBit.stArea.Left     *= 0.5f;
                  lpBit.stArea.Top      *= 0.5f;
                  lpBit.stArea.Width    *= 0.5f;
                  lpBit.stArea.Height   *= 0.5f;
                }
              }
            }
          }
        }
      }
      else {
        TSystem.Debug("TAni::Load()", "ID가 다르다. : " + pResID);
        return false;
      }
    }

    // Resets pause, delay count, loop limit and delay multiplier; CurrFrame and CurrAction are
    // left as they were.
    CurrDelay  = 0;
    Pause      = false;

    SetLoopNumber(0);
    SetDelay(1);

    return true;
  }

  /**
   * Drops every reference to sprites and parsed tables. Afterwards each stAction slot is null, so
   * the draw methods return false or 0, and a new Load is needed before drawing again.
   */
  public void Delete() {
    for(int i = 0; i < MAX_SPRITEGROUP; i++) {
      lpSprite[i] = null;
    }

    // Empty action slots are skipped; for filled ones, each frame's bit array is cleared before
    // the frame and the action are.
    for(int i = 0; i < MAX_ACTION; i++) {
      if(stAction[i] == null) {
        continue;
      }

      for(int j = 0; j < stAction[i].FrameNumber; j++) {
        for(int k = 0; k < stAction[i].stFrame[j].BitNumber; k++) {
          stAction[i].stFrame[j].stBit[k] = null;
        }
        
        stAction[i].stFrame[j].stBit = null;
        stAction[i].stFrame[j] = null;
      }

      stAction[i].stFrame = null;
      stAction[i] = null;
    }
  }

  // Acquire frame interval
  public int GetFrameDelay(int pAction, int pFrame) {
    // Returns -1 for a missing action or out-of-range frame. pAction itself is not range-checked,
    // so it must be 0..MAX_ACTION-1.
    if((stAction[pAction] == null ||
        pFrame < 0 || pFrame >= stAction[pAction].FrameNumber ||
        stAction[pAction].stFrame[pFrame] == null)) {
      return -1;
    }

    return stAction[pAction].stFrame[pFrame].Delay;
  }

  //****************************************************************************/
  // Acquire the total frames in action (return value is not frame interval)
  //
  // int pAction          // Action
  //****************************************************************************/
  public int GetFrameNumber(int pAction) {
    // Returns -1 when the action was not in the file; pAction must be within 0..MAX_ACTION-1.
    if((stAction[pAction] == null)) {
      return -1;
    }

    return stAction[pAction].FrameNumber;
  }

  //****************************************************************************/
  // Action playtime initialization
  //****************************************************************************/
  public void Rewind() {
    // Restarts the current action from frame 0 with no completed loops. CurrDelay is left as it
    // was, so the first frame may advance early.
    LoopCount = 0;
    CurrFrame  = 0;
  }

  //****************************************************************************/
  // Action playback count setting (set play count by action)
  //****************************************************************************/
  public void SetLoopNumber(int pLoopNumber) {
    // A loop count of 0 or less makes PutJ play endlessly; a positive value stops it after that
    // many full passes.
    LoopNumber    = pLoopNumber;
    LoopCount    = 0;
  }

  //****************************************************************************/
  // Action interval setting
  //
  // Base interval per frame
  //****************************************************************************/
  public void SetDelay(int pDelay) {
    // Values below 1 are raised to 1, so PutJ never multiplies frame delays by zero or a negative
    // number.
    MasterDelay  = (pDelay < 1) ? 1 : pDelay;
    Timer        = 0;
  }

  //****************************************************************************/
  // Set X, Y values to move in to change center
  //****************************************************************************/
  public void SetRotateXY(int pRotateX, int pRotateY) {
    // Read by PutFrameColor, which adds these offsets to each bit's pivot; the other draw methods
    // ignore them.
    RotateX  = pRotateX;
    RotateY  = pRotateY;
  }

  /**
   * Returns null for a group outside 0..2 as well as for an empty slot.
   */
  public TSprite GetSprite(int pGroup) {
    if(pGroup < 0 || pGroup >= MAX_SPRITEGROUP) {
      return null;
    }

    return (lpSprite[pGroup]);
  }

  // Draws one frame of an action
  public boolean PutFrameJ(float pX, float pY, int pAction, int pFrame, int pColor, float pZoom, float pAngle, int pOption) {
    // Uses pZoom for both axes; pColor is passed through as the alpha argument.
    return PutFrameJ(pX, pY, pAction, pFrame, pColor, pZoom, pZoom, pAngle, pOption);
  }

  // Draws one frame of an action, with separate horizontal and vertical zoom
  public boolean PutFrameJ( float pX, float pY, int pAction, int pFrame, int pAlpha, float pZoomHorz, float pZoomVert, float pDegree, int pMirror) {
    // Draws every bit of one frame around (pX, pY). pAlpha scales each bit's own alpha, and
    // pMirror (0, 16, 32 or 64) flips offsets and picks the Put mirror option. Returns false for a
    // missing action, a null frame, a frame with no bits, and after drawing; it returns true only
    // when pFrame is past the last frame.
    int  i;
    int Option;
    SBit   lpBit;

    float  X, Y, Angle;
    float  BottomY;

    if(stAction[pAction] == null) {
      return false;
    }

    // A frame index past the end draws nothing and reports true, which lets a caller stepping
    // frames by hand detect the end.
    if(pFrame >= stAction[pAction].FrameNumber) {
      return true;
    }

    if(stAction[pAction].stFrame[pFrame] == null) {
      TSystem.Debug("TAni::PutFrame()", "출력하지 않음. Action : " + pAction + ", Frame : " + (pFrame));
      return false;
    }

    if(stAction[pAction].stFrame[pFrame].BitNumber == 0) {
      TSystem.Debug("TAni::PutFrame()", "출력하지 않음. Action : " + pAction + ", Frame : " + (pFrame));
      return false;
    }

    // Stored in the instance, so the last alpha passed in stays readable after the call.
    this.Alpha  = pAlpha;

    for(i = 0; i < stAction[pAction].stFrame[pFrame].BitNumber; i++) {
      lpBit  = stAction[pAction].stFrame[pFrame].stBit[i];
      Option = 0;

      // Pieces whose sprite sheet was not supplied to Load are skipped without error.
      if(lpSprite[lpBit.SpriteGroup] == null) {
        continue;
      }

      // Bit option 0x10 maps to Put option 0x100, and the mirror logic below ORs its own bits on
      // top.
      if((lpBit.Option & 0x10) != 0) {
        Option  |= 0x100;
      }

      X    = lpBit.X;
      Y    = lpBit.Y;
      Angle = lpBit.Angle;

      // 16 flips horizontally and 32 flips vertically, and each also negates the bit's angle so
      // the rotation is mirrored. 64 flips both offsets and keeps the angle, which matches a
      // 180-degree turn.
      if(pMirror == 16) {
        X    = -X;
        Angle  = -Angle;
      }
      else if(pMirror == 32) {
        Y    = -Y;
        Angle  = -Angle;
      }
      else if(pMirror == 64) {
        X  = -X;
        Y  = -Y;
      }

      // Bit options 0x40 / 0x80 are per-bit mirror flags combined with pMirror
      if((lpBit.Option & 0x40) != 0 && (lpBit.Option & 0x80) != 0) {
        // This table is not the same as in PutFrameAngle and PutFrameColor: here, for example, a
        // bit with both flags and pMirror 0 gets 0x40, while those methods give 0x10. A change
        // must be made in each method separately.
        if(pMirror == 16) {
          Option  |= 0x20;
        }
        else if(pMirror == 32) {
          Option  |= 0x10;
        }
        else if(pMirror == 64) {
          Option  |= 0;
        }
        else {
          Option  |= 0x40;
        }        
      }
      else if((lpBit.Option & 0x40) != 0) {
        if(pMirror == 16) {
          Option  |= 0x40;
        }
        else if(pMirror == 32) {
          Option  |= 0;
        }
        else if(pMirror == 64) {
          Option  |= 0x10;
        }
        else if(pMirror == 0) {
          Option  |= 0x20;
        }
      }
      else if((lpBit.Option & 0x80) != 0) {
        if(pMirror == 16) {
          Option  |= 0;
        }
        else if(pMirror == 32) {
          Option  |= 0x40;
        }
        else if(pMirror == 64) {
          Option  |= 0x20;
        }
        else if(pMirror == 0) {
          Option  |= 0x10;
        }
      }
      else {
        // Bits without 0x40 or 0x80 pass pMirror straight through as the Put option.
        Option  |= pMirror;
      }

      // Bit option 0x01 anchors the piece by its bottom edge: the pivot moves to half the area
      // height above the center, and the draw position is shifted by BottomY, scaled by the
      // vertical zoom.
      if((lpBit.Option & 0x01) != 0) {
        if(pMirror == 32 || pMirror == 64) {
          BottomY  = -lpBit.stArea.Height / 2.0f * pZoomVert;
          lpSprite[lpBit.SpriteGroup].SetRotateXY(0, -lpBit.stArea.Height / 2.0f);
        }
        else {
          BottomY  = lpBit.stArea.Height / 2.0f * pZoomVert;
          lpSprite[lpBit.SpriteGroup].SetRotateXY(0, -lpBit.stArea.Height / 2.0f);
        }

        // The position centers the zoomed area on the scaled offset. For example, Width 40, Zoom
        // 100, pZoomHorz 2 and X 5 give x = pX - 40 + 10. Alpha is bit alpha * this.Alpha / 255,
        // so 255 and 128 give 128.
        lpSprite[lpBit.SpriteGroup].Put(
            pX - (lpBit.stArea.Width * lpBit.Zoom / 100.0f * pZoomHorz) / 2.0f + (X * pZoomHorz),
            pY - (lpBit.stArea.Height * lpBit.Zoom / 100.0f * pZoomVert) / 2.0f + (Y * pZoomVert) - BottomY,
            lpBit.SpriteIndex,
            TSystem.RGBAToColor(lpBit.Color[0], lpBit.Color[1], lpBit.Color[2], lpBit.Alpha * this.Alpha / 255),
            (lpBit.Zoom * pZoomHorz / 100.0f), (lpBit.Zoom * pZoomVert / 100.0f), Angle + pDegree, Option);

      }
      else {
        // The pivot is reset per bit, because the same TSprite is shared by every bit in its group
        // and a previous anchored bit may have moved it.
        lpSprite[lpBit.SpriteGroup].SetRotateXY(0, 0);
        lpSprite[lpBit.SpriteGroup].Put(
            pX - lpBit.stArea.Width * lpBit.Zoom / 100.0f / 2.0f * pZoomHorz + (X * pZoomHorz),
            pY - lpBit.stArea.Height * lpBit.Zoom / 100.0f / 2.0f * pZoomVert + (Y * pZoomVert),
          lpBit.SpriteIndex,
          TSystem.RGBAToColor(lpBit.Color[0], lpBit.Color[1], lpBit.Color[2], lpBit.Alpha * this.Alpha / 255),
          (lpBit.Zoom * pZoomHorz / 100.0f), (lpBit.Zoom * pZoomVert / 100.0f), Angle + pDegree, Option);
      }
    }

    // Reached after a frame is drawn, so a successful draw returns false.
    return false;
  }

  // Plays an action, advancing frames by delay
  public boolean PutJ(float pX, float pY, int pAction, int pColor, float pZoom, float pAngle, int pOption) {
    return PutJ(pX, pY, pAction, pColor, pZoom, pZoom, pAngle, pOption);
  }

  // Plays an action, advancing frames by delay (added vertical zoom)
  public boolean PutJ(float pX, float pY, int pAction, int pColor, float pZoomHorz, float pZoomVert, float pDegree, int pMirror) {
    // A missing action draws nothing and returns false. pAction must be within 0..MAX_ACTION-1.
    if(stAction[pAction] == null) {
      return false;
    }

    // Switching to a different action restarts it from frame 0 with fresh delay and loop counts.
    if(this.CurrAction != pAction) {
      this.CurrAction  = pAction;
      this.CurrFrame  = 0;
      this.CurrDelay  = 0;
      this.LoopCount  = 0;
    }

    // Once a positive loop limit is reached, nothing is drawn and true is returned on every later
    // call until Rewind, SetLoopNumber or an action change.
    if((this.LoopNumber > 0) && (this.LoopCount >= this.LoopNumber)) {
      return true;
    }

    // Draws before advancing, so a newly selected frame is shown on the call that reaches it.
    PutFrameJ(pX, pY, pAction, this.CurrFrame, pColor, pZoomHorz, pZoomVert, pDegree, pMirror);

    if(this.Pause) {
      return false;
    }
    // A frame is held for (Delay + 1) * MasterDelay increments. With Delay 2 and MasterDelay 1,
    // CurrDelay goes 0, 1, 2, 3 over three calls, and the fourth call advances, so the frame is
    // drawn four times.
    if(this.CurrDelay >= (stAction[pAction].stFrame[this.CurrFrame].Delay + 1) * this.MasterDelay) {
      this.CurrFrame++;
      this.CurrDelay = 0;

      // Wrapping past the last frame counts one completed loop.
      if(stAction[pAction].FrameNumber == this.CurrFrame) {
        this.CurrFrame = 0;
        this.LoopCount++;
      }
    } else {
      this.CurrDelay++;
    }

    // Returns true on the call that completes the final loop, and false while playing or when
    // looping is endless.
    return (this.LoopNumber > 0 && this.LoopCount >= this.LoopNumber);

  }

  //****************************************************************************/
  // Obtain delay(not frame)
  //
  // int pAction      // Action number
  // int imgFrame     // Image frame to stop before (0: all frames)
  //****************************************************************************/
  public int GetFullDelayFrame(int pAction, int imgFrame) {
    int i;
    int Frame;
    Frame    = 0;

    // Out-of-range or missing actions count as 0 delay ticks.
    if(pAction >= 0 && pAction < stAction.length) {
      if(stAction[pAction] == null) {
        return 0;
      }
    } else {
      return 0;
    }

    // Sums Delay + 1 over the frames before imgFrame, or over all frames when imgFrame is 0. With
    // delays 2, 0, 1 the full sum is 3 + 1 + 2 = 6, and imgFrame 2 gives 4. The result is the tick
    // count that PutFrameAngle and the delay form of PutFrame convert back to a frame.
    for(i = 0; stAction[pAction].FrameNumber != i; i++) {
      if((imgFrame != 0) && (imgFrame <= i)) {
        break;
      }
      Frame    += stAction[pAction].stFrame[i].Delay + 1;
    }

    return Frame;
  }

  //****************************************************************************/
  // Frame interval to express the image representing drawing according
  //
  // float pX             // X coodinate position
  // float pY             // Y coodinate position
  // int   pAction        // Action number
  // int   pFrame         // Frame(Delay counted)
  // int   pColor         // Color
  // float pZoom          // Enlarge/shrinkage ratio
  // int   pMirror        // Mirror direction
  //****************************************************************************/
  public boolean PutFrameAngle(float pX, float pY, int pAction, int pFrame, int pColor, float pZoom, int pMirror) {
    // Coordinates are truncated to int before drawing.
    return PutFrameAngle((int) pX, (int) pY, pAction, pFrame, pColor, pZoom, pMirror);
  }

  //****************************************************************************/
  // Frame interval to express the image representing drawing according
  //
  // int   pX             // X coodinate position
  // int   pY             // Y coodinate position
  // int   pAction        // Action number
  // int   pFrame         // Frame(Delay counted)
  // int   pColor         // Color
  // float pZoom          // Enlarge/sharinkage ratio
  // int   pMirror        // Mirror direction
  //****************************************************************************/
  public boolean PutFrameAngle(int pX, int pY, int pAction, int pFrame, int pColor, float pZoom, int pMirror) {
    // Draws the frame showing at delay tick pFrame, tinted by pColor and zoomed evenly by pZoom.
    // Bit angles are used as stored, with no mirror negation and no extra angle argument.
    int     i;
    int   Option;
    int     Frame;
    int     pFullFrame;
    float     X, Y;
    float    BottomY;

    SBit     lpBit;

    int     A, R, G, B;
    int     nColor;

    if(pAction >= 0 && pAction < stAction.length) {
      if(stAction[pAction] == null) {
        return false;
      }
    } else {
      return false;
    }

    // Converts ticks to a frame by subtracting Delay + 1 per frame until the count goes negative.
    // With delays 2, 0, 1, tick 3 leaves 0 then -1, which selects frame 1. Ticks past the end stop
    // at the last frame, so tick 10 gives frame 2.
    pFullFrame  = pFrame;
    Frame    = pFrame;

    // The scan is capped at 100 iterations, but it stops at the action's last frame first.
    for(i = 0; i < 100; i++) {
      pFullFrame -= stAction[pAction].stFrame[i].Delay + 1;

      if(pFullFrame < 0) {
        Frame = i;

        break;
      }

      if(stAction[pAction].FrameNumber - 1 == i) {
        Frame = i;

        break;
      }
    }

    if(Frame >= stAction[pAction].FrameNumber) {
      Frame  = 0;
    }

    // Option is reset for each bit of the frame
    Option  = pMirror;

    for(i = 0; i < stAction[pAction].stFrame[Frame].BitNumber; i++) {
      lpBit  = stAction[pAction].stFrame[Frame].stBit[i];
      Option  = 0;

      if(lpSprite[lpBit.SpriteGroup] == null) {
        continue;
      }

      X    = lpBit.X;
      Y    = lpBit.Y;

      if((lpBit.Option & 0x10) != 0) {
        Option  |= 0x100;
      }

      // Only the offsets are flipped here; the angles are not negated as they are in PutFrameJ.
      if(pMirror == 16) {
        X  = -X;
      }
      else if(pMirror == 32) {
        Y  = -Y;
      }
      else if(pMirror == 64) {
        X  = -X;
        Y  = -Y;
      }

      // Mirror mapping shared with PutFrameColor: both flags give 0x20, 0x10, 0 and 0x10 for
      // pMirror 16, 32, 64 and other values.
      if((lpBit.Option & 0x40) != 0 && (lpBit.Option & 0x80) != 0) {
        if(pMirror == 16) {
          Option  |= 0x20;
        }
        else if(pMirror == 32) {
          Option  |= 0x10;
        }
        else if(pMirror == 64) {
          Option  |= 0;
        }
        else {
          Option  |= 0x10;
        }

      }
      else if((lpBit.Option & 0x40) != 0) {
        if(pMirror == 16) {
          Option  |= 0x10;
        }
        else if(pMirror == 32) {
          Option  |= 0;
        }
        else if(pMirror == 64) {
          Option  |= 0x10;
        }
        else if(pMirror == 0) {
          Option  |= 0x20;
        }
      }
      else if((lpBit.Option & 0x80) != 0) {
        if(pMirror == 16) {
          Option  |= 0;
        }
        else if(pMirror == 32) {
          Option  |= 0x10;
        }
        else if(pMirror == 64) {
          Option  |= 0x20;
        }
        else if(pMirror == 0) {
          Option  |= 0x10;
        }
      }
      else {
        Option  |= pMirror;
      }


      // pColor is split into channels, which then scale the bit's load-time tint and alpha. Bit
      // red 200 with pColor red 128 gives 200*128/255 = 100 in integer math.
      R  = TSystem.ByteToShort((byte) TSystem.ColorToR(pColor));
      G  = TSystem.ByteToShort((byte) TSystem.ColorToG(pColor));
      B  = TSystem.ByteToShort((byte) TSystem.ColorToB(pColor));
      A  = TSystem.ByteToShort((byte) TSystem.ColorToA(pColor));

      R  = lpBit.Color[0] * R / 255;
      G  = lpBit.Color[1] * G / 255;
      B  = lpBit.Color[2] * B / 255;
      A  = lpBit.Alpha * A / 255;

      nColor  = TSystem.RGBAToColor(R, G, B, A);

      // A bottom-anchored piece is drawn BottomY above its centered position, and this method does
      // not set a pivot for it first.
      if((lpBit.Option & 0x01) != 0) {
        BottomY  = -lpBit.stArea.Height / 2.0f * pZoom;
        lpSprite[lpBit.SpriteGroup].Put(pX - ((lpBit.stArea.Width * lpBit.Zoom / 100.0f * pZoom) / 2.0f) + X * pZoom, 
                                        pY - ((lpBit.stArea.Height * lpBit.Zoom / 100.0f * pZoom) / 2.0f) + Y * pZoom + BottomY,
                                        lpBit.SpriteIndex, nColor, (lpBit.Zoom * pZoom / 100.0f), lpBit.Angle, Option);
      }
      else {
        lpSprite[lpBit.SpriteGroup].SetRotateXY(0, 0);
        lpSprite[lpBit.SpriteGroup].Put(pX - (lpBit.stArea.Width * lpBit.Zoom / 100.0f / 2.0f * pZoom) + X * pZoom, 
            pY - (lpBit.stArea.Height * lpBit.Zoom / 100.0f / 2.0f * pZoom) + Y * pZoom, lpBit.SpriteIndex, nColor, (lpBit.Zoom * pZoom / 100.0f), lpBit.Angle, Option);
      }

      // The pivot is reset after every bit so the next user of this shared sprite starts from (0,
      // 0).
      lpSprite[lpBit.SpriteGroup].SetRotateXY(0, 0);
    }

    // Frame has already been clamped into range, so a drawn frame returns false.
    if(Frame >= stAction[pAction].FrameNumber) {
      return true;
    }

    return false;
  }

  /**
   * Coordinates are truncated to int; bDelay chooses between a frame index and a delay tick count.
   */
  public int PutFrame(float pX, float pY, int pAction, int pFullFrame, int pColor, float pZoom, float Angle, int pOption, boolean bDelay) {
    return PutFrame((int) pX, (int) pY, pAction, pFullFrame, pColor, pZoom, Angle, pOption, bDelay);
  }

  //****************************************************************************/
  //Frame interval to express the image representing drawing according
  //
  // int  pX             // X coodinate position
  // int  pY             // Y coodinate position
  // int  pAction        // Action number
  //  int pFullFrame     // Frame index
  // int  pColor         // Color
  // float pZoom         // Enlargement/reduction ratio
  // float pAngle        // Display Angle
  //Returns Frame number that was treated
  //****************************************************************************/
  public int PutFrame(int pX, int pY, int pAction, int pFullFrame, int pColor, float pZoom, float pAngle) {
    return PutFrame(pX, pY, pAction, pFullFrame, pColor, pZoom, pAngle, 0, false);
  }

  //****************************************************************************/
  // Frame interval to express the image representing drawing according
  //
  // int  pX             // X coodinate position
  // int  pY             // Y coodinate position
  //  int  pAction        // Action number
  // int  pFullFrame     // Action Frame
  // int  pColor         // Color
  // float pZoom         // Enlargement/shrinkage ratio
  // float pAngle        // Display angle
  // int  pOption        // Output option
  // Returns Frame number that was treated
  //****************************************************************************/
  public int PutFrame(int pX, int pY, int pAction, int pFullFrame, int pColor, float pZoom, float pAngle, int pOption) {
    return PutFrame(pX, pY, pAction, pFullFrame, pColor, pZoom, pAngle, pOption, false);

  }

  //****************************************************************************/
  // Express graphics including delay drawing according
  //
  // int  pX             // X Coodinate position
  // int  pY             // Y coodinate position
  // int  pAction        // Action number
  // int  pFullFrame     // Action Frame
  // int  pColor         // Color
  // float pZoom         // Enlarge/shrinkage
  // float pAngle        // Display angle
  // int  pOption        // Output option
  // Returns Frame number that was processed
  //****************************************************************************/
  public int PutFrame(int pX, int pY, int pAction, int pFullFrame, int pColor, float pZoom, float pAngle, int pOption, boolean bDelay) {
    // Returns the frame index drawn, or 0 when the action is missing, out of range or has no
    // frames. Without bDelay, pFullFrame is used directly and an index past the end wraps to frame
    // 0 in PutFrameColor. With bDelay, ticks are converted to a frame as in PutFrameAngle.
    int pFrame = 0;

    if(pAction >= 0 && pAction < stAction.length) {
      if(stAction[pAction] == null) {
        return 0;
      }
    } else {
      return 0;
    }

    // An action with no frames returns 0 before any frame array is indexed.
    if(stAction[pAction].FrameNumber <= 0) {
      return 0;
    }

    try {
      if(!bDelay) {
        /* pFullFrame is used as the frame index directly */

        pFrame  = pFullFrame;
      }
      else {
        /* Convert the delay-counted frame into a frame index */

        for(int i = 0; i < 100; i++) {
          // Delays 2, 0, 1 with tick 4: 4 - 3 = 1, then 1 - 1 = 0, then 0 - 2 = -2, which selects
          // frame 2.
          pFullFrame -= stAction[pAction].stFrame[i].Delay + 1;

          if(pFullFrame < 0) {
            pFrame = i;

            break;
          }

          if(stAction[pAction].FrameNumber - 1 == i) {
            pFrame = i;

            break;
          }
        }
      }

      // Calls the overload with an int pMirror of 0, which goes through PutFrameColor with no
      // mirroring.
      PutFrame((float) pX, (float) pY, pAction, pFrame, pColor, pZoom, pAngle, pOption, 0);
    } catch(Exception e) {
      TSystem.Debug("ERR", "MGS : " + e.toString());
      TSystem.Debug("ERR", "Ani Filename :" + m_pFilename + ", MaxAction" + stAction.length + ", pAction : " + pAction);
      // Any exception while drawing is logged with the file name and action, and the frame index
      // found so far is returned. It never reaches the caller.
    }

    // The returned index is the one passed to drawing, even when drawing threw.
    return pFrame;
  }

  /**
   * Delegates to PutFrameColor with the same arguments.
   */
  public boolean PutFrame(float pX, float pY, int pAction, int pFrame, int pColor, float pZoom, float pAngle, int pOption, int pMirror) {
    return PutFrameColor(pX, pY, pAction, pFrame, pColor, pZoom, pAngle, pOption, pMirror);
  }

  //****************************************************************************/
  // Frame interval to express the image representing drawing according
  //
  // int  pX             // X coodinate position
  // int  pY             // Y coodinate position
  // int  pAction        // Action number
  // int  pFrame         // Frame index
  // int  pColor         // Color
  // float pZoom         // Enlargement/reduction ratio
  // float pAngle        // Display angle
  // int  pOption     // Output option
  //****************************************************************************/
  public boolean PutFrameColor(float pX, float pY, int pAction, int pFrame, int pColor, float pZoom, float pAngle, int pOption, int pMirror) {
    // Draws one frame with a tint, a uniform zoom, an angle added to each bit's angle, and a pivot
    // that includes RotateX and RotateY. pMirror is ORed into pOption before the mirror checks.
    int  i;
    int  Option;
    SBit  lpBit;

    if(pAction >= 0 && pAction < stAction.length) {
      if(stAction[pAction] == null) {
        return false;
      }
    } else {
      return false;
    }

    // The mirror checks below compare pOption for equality, so combined values such as 16 | 32 =
    // 48 match none of the flip branches and are passed through unchanged for plain bits.
    pOption |= pMirror;

    // An index past the last frame wraps to frame 0 instead of drawing nothing.
    if(pFrame >= stAction[pAction].FrameNumber) {
      pFrame  = 0;
    }

    for(i = 0; i < stAction[pAction].stFrame[pFrame].BitNumber; i++) {
      Option = 0;
      lpBit  = stAction[pAction].stFrame[pFrame].stBit[i];

      if(lpSprite[lpBit.SpriteGroup] == null) {
        continue;
      }

      float  X, Y;
      float BottomY;

      if((lpBit.Option & 0x10) != 0) {
        Option  |= 0x100;
      }

      /* Bit offset scaled by zoom */

      X    = lpBit.X * pZoom;
      Y    = lpBit.Y * pZoom;

      // The offsets are already multiplied by pZoom, so flipping the sign mirrors the scaled
      // position.
      if(pOption == 16) {
        X  = -X;
      }
      else if(pOption == 32) {
        Y  = -Y;
      }
      else if(pOption == 64) {
        X  = -X;
        Y  = -Y;
      }

      // Same per-bit mirror table as PutFrameAngle.
      if((lpBit.Option & 0x40) != 0 && (lpBit.Option & 0x80) != 0) {
        if(pOption == 16) {
          Option  |= 0x20;
        }
        else if(pOption == 32) {
          Option  |= 0x10;
        }
        else if((pOption == 64)) {
          Option  |= 0;
        }
        else {
          Option  |= 0x10;
        }

      }
      else if((lpBit.Option & 0x40) != 0) {
        if(pOption == 16) {
          Option  |= 0x10;
        }
        else if(pOption == 32) {
          Option  |= 0;
        }
        else if(pOption == 64) {
          Option  |= 0x10;
        }
        else if(pOption == 0) {
          Option  |= 0x20;
        }
      }
      else if((lpBit.Option & 0x80) != 0) {
        if(pOption == 16) {
          Option  |= 0;
        }
        else if(pOption == 32) {
          Option  |= 0x10;
        }
        else if(pOption == 64) {
          Option  |= 0x20;
        }
        else if(pOption == 0) {
          Option  |= 0x10;
        }
      }
      else {
        Option  |= pOption;
      }

      int  R, G, B, A;

      // Tint works as in PutFrameAngle: each channel of pColor scales the bit's stored color and
      // alpha by value / 255.
      R    = TSystem.ByteToShort((byte) TSystem.ColorToR(pColor));
      G    = TSystem.ByteToShort((byte) TSystem.ColorToG(pColor));
      B    = TSystem.ByteToShort((byte) TSystem.ColorToB(pColor));
      A    = TSystem.ByteToShort((byte) TSystem.ColorToA(pColor));

      R    = lpBit.Color[0] * R / 255;
      G    = lpBit.Color[1] * G / 255;
      B    = lpBit.Color[2] * B / 255;
      A    = lpBit.Alpha * A / 255;

      int nColor  = TSystem.RGBAToColor(R, G, B, A);

      // Bottom-anchored bits are shifted by BottomY and drawn without setting a pivot.
      if((lpBit.Option & 0x01) != 0) {
        BottomY  = -lpBit.stArea.Height / 2.0f * pZoom;
        lpSprite[lpBit.SpriteGroup].Put(pX - (lpBit.stArea.Width * lpBit.Zoom / 100.0f * pZoom) / 2.0f + X, 
                                        pY - (lpBit.stArea.Height * lpBit.Zoom / 100.0f * pZoom) / 2.0f + Y + BottomY,
                                        lpBit.SpriteIndex, nColor, (lpBit.Zoom * pZoom / 100.0f), lpBit.Angle + pAngle, Option);
      }
      else {
        // The pivot is the negated scaled offset plus RotateX/RotateY, which moves the rotation
        // center away from the piece's own center toward the animation origin plus that extra
        // offset.
        lpSprite[lpBit.SpriteGroup].SetRotateXY((-X) + RotateX, (-Y) + RotateY);
        lpSprite[lpBit.SpriteGroup].Put((pX - (lpBit.stArea.Width * lpBit.Zoom / 100.0f / 2.0f * pZoom)) + X, pY - (lpBit.stArea.Height * lpBit.Zoom / 100.0f / 2.0f * pZoom) + Y, 
                                        lpBit.SpriteIndex, nColor, (lpBit.Zoom * pZoom / 100.0f), lpBit.Angle + pAngle, Option);
      }
      // The shared sprite's pivot is reset after every bit, so no later Put inherits this one.
      lpSprite[lpBit.SpriteGroup].SetRotateXY(0, 0);
    }

    if(pFrame >= stAction[pAction].FrameNumber) {
      return true;
    }

    return false;
  }
}
