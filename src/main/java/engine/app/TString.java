/*
 * Renders text into bitmaps with Android's Paint and Canvas and hands them to TSprite objects for
 * drawing, in two modes. In the single-string mode, Put caches one string: it rebuilds the texture
 * in clSprite only when the text, width, font size or alignment changes, then draws it. In the
 * registered mode, AddString fills slots of lpItem, and RegString wraps every slot, stacks the
 * blocks into up to MAX_SPRITE texture pages and records each block's rectangle in stArea. PutReg
 * then draws a block by slot index or by its text. Both modes share the Save fields, the scratch
 * buffers and the paint, and bRegString records which mode built the last texture so Restore can
 * rebuild that one.
 */
package engine.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

public class TString {
    /**
     * Number of texture pages for registered text; lpItem[i].Sprite indexes clSpriteItem and must
     * stay below this.
     */
    private final int MAX_SPRITE = 3;
    /**
     * Number of string slots; it also sizes TextArray, so one string can wrap into at most this
     * many lines, and stArea, so each slot owns one rectangle.
     */
    private final int MAX_ITEM = 256;
    /**
     * Length of the per-character width buffer TextWidths; Paint.getTextWidths writes one entry
     * per character, so a measured string fits only up to this many characters.
     */
    private final int TEXTURE_SIZE = 1024;
    
    private Paint paint = new Paint();
    /**
     * Metrics of the current font size, refreshed after each text-size change and used for line
     * height and baselines.
     */
    private Paint.FontMetrics fm;
    
    /**
     * True after RegString or RegRestore built the page textures, false after the single-string
     * texture was built; Restore uses it to choose what to rebuild, and _Put treats true as a
     * cache miss.
     */
    public boolean bRegString = false;
    
    /**
     * Parameters of the last texture build, kept before the retina doubling; Restore replays them,
     * and _Put compares against them to reuse the single-string texture.
     */
    private int SaveOption;
    private int SaveFontSize;
    private int SaveWidth;
    public String SaveText;
    
    /**
     * Scratch list of wrapped lines, reused by every layout pass and overwritten each time.
     */
    private String TextArray[] = new String[MAX_ITEM];    
    private TSprite clSpriteItem[] = new TSprite[MAX_SPRITE];
    /**
     * Texture for the single-string mode used by Put.
     */
    private TSprite clSprite;
    /**
     * Registered strings by slot; the slot index is also the frame number inside its page sprite.
     */
    public TStringItem lpItem[] = new TStringItem[MAX_ITEM];
    
    /**
     * Per-character advance widths from Paint.getTextWidths, cleared before each measurement.
     */
    private float TextWidths[] = new float[TEXTURE_SIZE];
    /**
     * Typeface shared by every instance and loaded only once by SetFont.
     */
    static Typeface tf = null;
    /**
     * Height in pixels of one wrapped line in registered mode, set by RegString and RegRestore.
     */
    private int LineHeight;
    /**
     * Rectangle of each slot's block inside its page, indexed like lpItem and handed to
     * TSprite.LoadBitmap.
     */
    private SArea[] stArea = new SArea[MAX_ITEM];
    /**
     * Next free slot for AddString(String) and the count returned by GetCount.
     */
    private int FrameCount = 0;

    public TString() {
        SaveText = "";
    }

    /**
     * Must run before any drawing: creates the sprite objects and area records, resets the state
     * and registers this instance with TStringList, which Release undoes.
     */
    public void Init(String pFontName) {
        // Only the first call across all instances loads a typeface, since tf is static; later
        // font names are ignored.
        SetFont(pFontName);      
        clSprite = new TSprite();    
        int i;
        for(i=0; i<MAX_SPRITE; i++) {
            clSpriteItem[i] = new TSprite();
        }
        
        for(i=0; i<MAX_ITEM; i++) {
            stArea[i] = new SArea(); 
        }
        bRegString = false; 
        FrameCount = 0;
        SaveText = "";
        TStringList.Add(this);
    }

    /**
     * Frees the sprite textures but keeps the sprite objects and the slots, so RegString or Put
     * can build again afterwards.
     */
    public void Delete() {
        if(clSprite != null) clSprite.Delete();
        for(int i=0; i<MAX_SPRITE; i++) {
            if(clSpriteItem[i] != null) clSpriteItem[i].Delete();
        }
        bRegString = false;
        SaveText = "";
    }
    
    /**
     * After this the sprite fields are null, so Init must run again before any Put, PutReg or
     * Restore.
     */
    public void Release() {
        Delete();
        clSprite = null;
        for(int i=0; i<MAX_SPRITE; i++) {
            clSpriteItem[i] = null;
        }
        TStringList.Delete(this);
    }
    
    /**
     * Rebuilds whichever texture was built last from the saved parameters and current slots.
     */
    public void Restore() {
        if(bRegString == true) {
            RegRestore();
        }
        else {
            _RestoreImage(SaveWidth, SaveFontSize, SaveOption, SaveText);
        }
    }
    
    public void SetFont(String pFontName) {
        if(tf == null) tf = Typeface.createFromAsset(TCore.Context.getResources().getAssets(), pFontName);
    }
    
    /**
     * Looks up the page that holds slot pFrame and asks it for that frame's size, which comes from
     * the stArea rectangle set in RegString; an empty slot gives 0.
     */
    public int GetFrameWidth(int pFrame) {
        int Width = 0;
        if(lpItem[pFrame] == null) return 0;
        
        int s = lpItem[pFrame].Sprite;
        Width = clSpriteItem[s].GetFrameWidth(pFrame);
        return Width;
    }

    public int GetFrameHeight(int pFrame) {
        int Height = 0;
        if(lpItem[pFrame] == null) return 0;
        
        int s = lpItem[pFrame].Sprite;
        Height = clSpriteItem[s].GetFrameHeight(pFrame); 
        return Height;
    }

    /**
     * Finds the slot whose text equals pString plus the backslash RegString appends, with the
     * first-character test skipping most slots cheaply. The match relies on that appended
     * backslash, so it is meant for calls after RegString; an empty pString makes charAt(0) throw.
     */
    public int GetFrameWidth(String pString) {
        int Width = 0;
        
        for(int i=0; i<MAX_ITEM; i++) {
            if(lpItem[i] != null) {
                if(lpItem[i].Str.charAt(0) == pString.charAt(0)) {
                    if(lpItem[i].Str.compareTo(pString + "\\") == 0 || lpItem[i].Str.compareTo(pString + "\n") == 0) {
                        int s = lpItem[i].Sprite;
                        // Slots placed on a page past the last one are skipped and give 0.
                        if(s < MAX_SPRITE) Width = clSpriteItem[s].GetFrameWidth(i); 
                        break;
                    }
                }
            }
        }
        return Width;
    }

    /**
     * Same lookup as GetFrameWidth(String), returning the frame height from the page sprite
     * instead.
     */
    public int GetFrameHeight(String pString) {
        int Height = 0;
        
        for(int i=0; i<MAX_ITEM; i++) {
            if(lpItem[i] != null) {
                if(lpItem[i].Str.charAt(0) == pString.charAt(0)) {
                    if(lpItem[i].Str.compareTo(pString + "\\") == 0 || lpItem[i].Str.compareTo(pString + "\n") == 0) {
                        int s = lpItem[i].Sprite;
                        if(s < MAX_SPRITE) Height = clSpriteItem[s].GetFrameHeight(i); 
                        break;
                    }
                }
            }
        }
        return Height;
    }

    /**
     * Drops every slot and resets the counter but leaves the textures, so PutReg by frame on these
     * slots returns false until new strings are registered.
     */
    public void ClearString() {
        SaveText = "";
        for(int i=0; i<MAX_ITEM; i++) if(lpItem[i] != null) lpItem[i] = null;
        FrameCount = 0;
        bRegString = false;
    }

    public int GetCount() {
        return FrameCount;
    }

    /**
     * Stores the string in the next free slot with double quotes removed and returns that slot, or
     * -1 for null. Example: after two calls the third string goes to slot 2 and 2 is returned.
     */
    public int AddString(String pString) {
        int i = -1;
        
        if(pString == null) return i;
        String newString = pString.replaceAll("\"", "");
        
        AddString(FrameCount, newString);
        FrameCount++;
        i = FrameCount - 1;
        return i;
    }
    
    /**
     * Writes a slot directly without moving FrameCount, so a later AddString(String) overwrites it
     * if pFrame is at or past the counter; a null string is stored as null.
     */
    public void AddString(int pFrame, String pString) {
        lpItem[pFrame] = new TStringItem();
        
        String newString = pString;
        if(pString != null) newString = pString.replaceAll("\"", "");
        lpItem[pFrame].Str = newString;
    }

    /**
     * Wraps every slot's text, assigns each block to a page, draws the blocks into a bitmap and
     * loads it into the page sprites. The parameters are saved before the zero-width and retina
     * adjustments, so RegRestore can redo those adjustments.
     */
    public void RegString(int pWidth, int pFontSize, int pOption) {
        SaveWidth = pWidth;
        SaveFontSize = pFontSize;
        SaveOption = pOption;
        
        int SumHeight;
        int MaxTextureHeight = 1024;
        int TextureWidth;
        int TextureHeight[] = new int[MAX_SPRITE];
        
        // A width of 0 means the full screen width from TCore.
        if(pWidth == 0) pWidth = TCore.Width;
        
        // Retina mode doubles the width, the font size and the page height limit together, so the
        // layout keeps its proportions.
        if(TCore.IsRetinaMode()) {
            pWidth *= 2;
            pFontSize *= 2;
            MaxTextureHeight *= 2;
        }
        
        paint.setAntiAlias(true);
        paint.setTextSize(pFontSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextScaleX(1.0f);

        // The low four bits of pOption pick the alignment: 7 is left, 8 is center and anything
        // else is right. For example 0x1008 has low nibble 8 and centers, while its 0x1000 bit is
        // read only when drawing.
        if((pOption & 0x000F) == 7) {
            paint.setTextAlign(Align.LEFT);
        }
        else if((pOption & 0x000F) == 8) {
            paint.setTextAlign(Align.CENTER);
        }
        else {
            paint.setTextAlign(Align.RIGHT);
        }
        fm = paint.getFontMetrics();

        int i, j;
        for(i=0; i<MAX_SPRITE; i++) TextureHeight[i] = 0;
        SumHeight = 0;

        int LineCount;
        float Width;
        int StartIndex;
        String TempString;
        float MaxWidth, CurrWidth;
        int n = 0;
        
        // One line spans the font's full top-to-bottom extent plus a pixel; for example, top -30.2
        // and bottom 7.9 give ceil(38.1) + 1 = 40.
        LineHeight = (int)(float)Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top)) + 1;
        
        for(i=0; i<MAX_ITEM; i++) {
            if(lpItem[i] == null) {
                continue;
            }
            // The appended backslash closes the last line through the separator branch below, and
            // it stays in Str, which is why lookups compare against pString plus a backslash.
            lpItem[i].Str += "\\";
            LineCount = 0;
            
            for(j=0; j<TextWidths.length; j++) TextWidths[j] = 0;
            // Fills one advance width per character of Str, so TextWidths[j] belongs to charAt(j).
            paint.getTextWidths(lpItem[i].Str, TextWidths);
            
            // 줄바꿈 문자('\\', '\n') 또는 너비 초과 시 줄을 나눈다.
            Width = 0.0f;
            StartIndex = 0;
            for(j=0; j<lpItem[i].Str.length(); j++) {
                if(lpItem[i].Str.charAt(j) == '\\' || lpItem[i].Str.charAt(j) == '\n') {
                    TempString = lpItem[i].Str.substring(StartIndex, j);
                    TextArray[LineCount] = TempString;
                    StartIndex = j + 1;
                    Width = 0.0f;
                    LineCount++;
                }
                else {
                    Width += TextWidths[j];
                    // Width already includes character j, so the line breaks once it reaches
                    // pWidth minus that width; the text before j becomes a line and j starts the
                    // next. Example: with pWidth 100 and characters 20 wide, the break comes at j
                    // = 3, so the first line holds characters 0 to 2 and the next starts at
                    // character 3 with Width back at zero.
                    if(Width >= pWidth - TextWidths[j]) {
                        TempString = lpItem[i].Str.substring(StartIndex, j);
                        TextArray[LineCount] = TempString;
                        StartIndex = j;
                        Width = 0.0f;
                        LineCount++;
                    }
                }
            }

            // The block width is the widest wrapped line, measured again line by line; empty lines
            // are skipped, so an item made only of empty lines gets width 0.
            MaxWidth = 0.0f;
            for(j=0; j<TEXTURE_SIZE; j++) TextWidths[j] = 0;
            for(j=0; j<LineCount; j++) {
                paint.getTextWidths(TextArray[j], TextWidths);
                
                if(TextWidths != null && TextArray[j].length() > 0) {
                    CurrWidth = 0.0f;
                    for(int k=0; k<TextArray[j].length(); k++) {
                        CurrWidth += TextWidths[k];
                    }
                    if(CurrWidth > MaxWidth) MaxWidth = CurrWidth;
                }
            }

            lpItem[i].Sprite = n;
            lpItem[i].Width = MaxWidth;

            // The item stays on page n, and the check below moves n on when another block of this
            // height would overflow the page. Example: with a 1024 limit and 200-pixel blocks, the
            // fifth block brings page 0 to 1000 and 1000 + 200 > 1024, so the sixth starts page 1.
            TextureHeight[n] += LineHeight * LineCount;
            SumHeight = LineHeight*LineCount;
            if(TextureHeight[n] + SumHeight > MaxTextureHeight) n++;
        }

        // The page width comes from the wrap width and each page height from its summed blocks,
        // both passed through TSystem.GetRealTextureSize.
        TextureWidth = TSystem.GetRealTextureSize(pWidth);
        for(i=0; i<MAX_SPRITE; i++) TextureHeight[i] = TSystem.GetRealTextureSize(TextureHeight[i]);        

        // The bitmap takes the height of page 0, and erasing to 0 makes its background
        // transparent, so only the white glyphs carry alpha.
        Bitmap bitmap = Bitmap.createBitmap(TextureWidth, TextureHeight[0], Bitmap.Config.ARGB_4444);        
        Canvas canvas = new Canvas(bitmap); 
        bitmap.eraseColor(0);

        // The second pass repeats the wrapping of the first so the line counts match the heights
        // summed above; y is the running top of the next block in the bitmap.
        int y = 0;
        n = 0;
        
        for(i=0; i<MAX_ITEM; i++) {
            LineCount = 0;
            if(lpItem[i] != null) {
                for(j=0; j<TEXTURE_SIZE; j++) TextWidths[j] = 0;                
                paint.getTextWidths(lpItem[i].Str, TextWidths);
                
                Width = 0.0f;
                StartIndex = 0;
                
                for(j=0; j<lpItem[i].Str.length(); j++) {
                    if(lpItem[i].Str.charAt(j) == '\\' || lpItem[i].Str.charAt(j) == '\n') {
                        TempString = lpItem[i].Str.substring(StartIndex, j);
                        TextArray[LineCount] = TempString;
                        StartIndex = j + 1;
                        Width = 0.0f;
                        LineCount++;
                    }
                    else {
                        Width += TextWidths[j];
                        if(Width >= pWidth - TextWidths[j]) {
                            TempString = lpItem[i].Str.substring(StartIndex, j);
                            TextArray[LineCount] = TempString;
                            StartIndex = j;
                            Width = 0.0f;
                            LineCount++;
                        }
                    }
                }
                
                // Records the block's rectangle at slot i, so a slot's frame number equals its
                // lpItem index; the short casts hold values up to 32767.
                stArea[i] = new SArea();
                stArea[i].Left = 0;
                stArea[i].Top = (short) y;
                stArea[i].Width = (short) ((int) lpItem[i].Width);
                stArea[i].Height = (short) (LineHeight*LineCount);

                for(j=0; j<LineCount; j++) {
                    if((pOption & 0x000F) == 7) {
                        // The baseline sits LineHeight*j below the block top plus the ascent's
                        // magnitude, since fm.ascent is negative; example: y 80, j 1, LineHeight
                        // 40 and ascent -28 give 148.
                        canvas.drawText(TextArray[j], 0, LineHeight*j + y - fm.ascent, paint);
                    }
                    else if((pOption & 0x000F) == 8) {
                        // With the paint aligned to center or right, x is the middle or right edge
                        // of the block's measured width, so each line lands inside that width.
                        canvas.drawText(TextArray[j], (int)stArea[i].Width/2, LineHeight*j + y - fm.ascent, paint);
                    }
                    else {
                        canvas.drawText(TextArray[j], (int)stArea[i].Width, LineHeight*j + y - fm.ascent, paint);
                    }
                }
                y += LineHeight*LineCount;
            }
            
            // Hands the bitmap to page n once y exceeds MaxTextureHeight plus the current block's
            // height, or when the last slot is reached; the page sprite gets the whole stArea
            // array along with the bitmap.
            if(y > (LineHeight*LineCount)+MaxTextureHeight || i == MAX_ITEM - 1) {
                clSpriteItem[n].Delete();
                clSpriteItem[n].LoadBitmap(true, TextureWidth, TextureHeight[n], stArea, bitmap);
                
                n++;
                // At most MAX_SPRITE pages are loaded, then the scan stops.
                if(n == MAX_SPRITE) break;
            }           
        }
        
        bitmap.recycle();
        // Marks registered mode, so Restore calls RegRestore and the next Put rebuilds its own
        // texture.
        bRegString = true;
    }
    
    /**
     * Rebuilds the page textures from the saved parameters and the current slots with the same
     * layout as RegString. It does not append the backslash again, since Str already ends with it,
     * and it passes the pixels through RestoreBitmap instead of Delete and LoadBitmap.
     */
    public void RegRestore() {
        int SumHeight;
        int MaxTextureHeight = 1024;
        int TextureWidth;
        int TextureHeight[] = new int[MAX_SPRITE];
        int pWidth = SaveWidth;
        int pFontSize = SaveFontSize;
        int pOption = SaveOption;
        
        if(pWidth == 0) pWidth = TCore.Width;
        
        if(TCore.IsRetinaMode()) {
            pWidth *= 2;
            pFontSize *= 2;
            MaxTextureHeight *= 2;
        }
        
        paint.setAntiAlias(true);
        paint.setTextSize(pFontSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextScaleX(1.0f);
        
        if((pOption & 0x000F) == 7) {
            paint.setTextAlign(Align.LEFT);
        }
        else if((pOption & 0x000F) == 8) {
            paint.setTextAlign(Align.CENTER);
        }
        else {
            paint.setTextAlign(Align.RIGHT);
        }
        fm = paint.getFontMetrics();

        int i, j;
        for(i=0; i<MAX_SPRITE; i++) TextureHeight[i] = 0;
        SumHeight = 0;

        int LineCount;
        float Width;
        int StartIndex;
        String TempString;
        float MaxWidth, CurrWidth;
        int n = 0;
        
        LineHeight = (int)(float)Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top)) + 1;
        
        for(i=0; i<MAX_ITEM; i++) {
            if(lpItem[i] == null) {
                continue;
            }
            LineCount = 0;
            
            for(j=0; j<TextWidths.length; j++) TextWidths[j] = 0;
            paint.getTextWidths(lpItem[i].Str, TextWidths);
            
            Width = 0.0f;
            StartIndex = 0;
            for(j=0; j<lpItem[i].Str.length(); j++) {
                if(lpItem[i].Str.charAt(j) == '\\' || lpItem[i].Str.charAt(j) == '\n') {
                    TempString = lpItem[i].Str.substring(StartIndex, j);
                    TextArray[LineCount] = TempString;
                    StartIndex = j + 1;
                    Width = 0.0f;
                    LineCount++;
                }
                else {
                    Width += TextWidths[j];
                    if(Width >= pWidth - TextWidths[j]) {
                        TempString = lpItem[i].Str.substring(StartIndex, j);
                        TextArray[LineCount] = TempString;
                        StartIndex = j;
                        Width = 0.0f;
                        LineCount++;
                    }
                }
            }

            MaxWidth = 0.0f;
            for(j=0; j<TEXTURE_SIZE; j++) TextWidths[j] = 0;
            for(j=0; j<LineCount; j++) {
                paint.getTextWidths(TextArray[j], TextWidths);
                
                if(TextWidths != null && TextArray[j].length() > 0) {
                    CurrWidth = 0.0f;
                    for(int k=0; k<TextArray[j].length(); k++) {
                        CurrWidth += TextWidths[k];
                    }
                    if(CurrWidth > MaxWidth) MaxWidth = CurrWidth;
                }
            }
            lpItem[i].Sprite = n;
            lpItem[i].Width = MaxWidth;
            TextureHeight[n] += LineHeight * LineCount;
            SumHeight = LineHeight*LineCount;
            if(TextureHeight[n] + SumHeight > MaxTextureHeight) n++;
        }

        TextureWidth = TSystem.GetRealTextureSize(pWidth);
        for(i=0; i<MAX_SPRITE; i++) TextureHeight[i] = TSystem.GetRealTextureSize(TextureHeight[i]);  
        
        Bitmap bitmap = Bitmap.createBitmap(TextureWidth, TextureHeight[0], Bitmap.Config.ARGB_4444);        
        Canvas canvas = new Canvas(bitmap); 
        bitmap.eraseColor(0);

        int y = 0;
        n = 0;
        
        for(i=0; i<MAX_ITEM; i++) {
            LineCount = 0;
            if(lpItem[i] != null) {
                for(j=0; j<TEXTURE_SIZE; j++) TextWidths[j] = 0;                
                paint.getTextWidths(lpItem[i].Str, TextWidths);
                
                Width = 0.0f;
                StartIndex = 0;
                for(j=0; j<lpItem[i].Str.length(); j++) {
                    if(lpItem[i].Str.charAt(j) == '\\' || lpItem[i].Str.charAt(j) == '\n') {
                        TempString = lpItem[i].Str.substring(StartIndex, j);
                        TextArray[LineCount] = TempString;
                        StartIndex = j + 1;
                        Width = 0.0f;
                        LineCount++;
                    }
                    else {
                        Width += TextWidths[j];
                        if(Width >= pWidth - TextWidths[j]) {
                            TempString = lpItem[i].Str.substring(StartIndex, j);
                            TextArray[LineCount] = TempString;
                            StartIndex = j;
                            Width = 0.0f;
                            LineCount++;
                        }
                    }
                }
                
                stArea[i] = new SArea();
                stArea[i].Left = 0;
                stArea[i].Top = (short) y;
                stArea[i].Width = (short) ((int) lpItem[i].Width);
                stArea[i].Height = (short) (LineHeight*LineCount);

                for(j=0; j<LineCount; j++) {
                    if((pOption & 0x000F) == 7) {
                        canvas.drawText(TextArray[j], 0, LineHeight*j + y - fm.ascent, paint);
                    }
                    else if((pOption & 0x000F) == 8) {
                        canvas.drawText(TextArray[j], (int)stArea[i].Width/2, LineHeight*j + y - fm.ascent, paint);
                    }
                    else {
                        canvas.drawText(TextArray[j], (int)stArea[i].Width, LineHeight*j + y - fm.ascent, paint);
                    }
                }
                y += LineHeight*LineCount;
            }
            
            // Same page hand-off rule as RegString, but the existing page sprite takes the new
            // pixels through RestoreBitmap.
            if(y > (LineHeight*LineCount)+MaxTextureHeight || i == MAX_ITEM - 1) {
                clSpriteItem[n].RestoreBitmap(bitmap);
                
                n++;
                if(n == MAX_SPRITE) break;
            }           
        }
        
        bitmap.recycle();
        bRegString = true;
    }
    
    /**
     * Lays out one string for the single-string mode and loads it into clSprite with stArea[0] as
     * its frame; unlike the registered mode, the line height here has no extra pixel.
     */
    private void _CreateImage(int pWidth, int pFontSize, int pOption, String pText) {
        int TextureWidth;
        int TextureHeight;
        int LineCount = 0;
        
        if(TCore.IsRetinaMode()) {
            pWidth *= 2;
            pFontSize *= 2;
        }
        
        paint.setAntiAlias(true);
        paint.setTextSize(pFontSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextScaleX(1.0f);
        
        if((pOption & 0x000F) == 7) {
            paint.setTextAlign(Align.LEFT);
        }
        else if((pOption & 0x000F) == 8) {
            paint.setTextAlign(Align.CENTER);
        }
        else {
            paint.setTextAlign(Align.RIGHT);
        }

        // The appended backslash flushes the last line, and any backslash or newline inside pText
        // also splits lines.
        String String = pText + "\\";

        int i;
        for(i=0; i<TEXTURE_SIZE; i++) TextWidths[i] = 0;
        paint.getTextWidths(String, TextWidths);
        
        float Width = 0.0f;
        int StartIndex = 0;
        String TempString;
        
        for(i=0; i<String.length(); i++) {
            if(String.charAt(i) == '\\' || String.charAt(i) == '\n') {
                TempString = String.substring(StartIndex, i);
                TextArray[LineCount] = TempString;
                StartIndex = i + 1;
                Width = 0.0f;
                LineCount++;
            }
            else {
                Width += TextWidths[i];
                if(Width >= pWidth - TextWidths[i]) {
                    TempString = String.substring(StartIndex, i);
                    TextArray[LineCount] = TempString;
                    StartIndex = i;
                    Width = 0.0f;
                    LineCount++;
                }
            }
        }
        
        fm = paint.getFontMetrics();
        // Example: top -30.2 and bottom 7.9 give a 39-pixel line, so three lines need 117 pixels
        // before GetRealTextureSize.
        float FontHeight = (float) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
        TextureWidth = TSystem.GetRealTextureSize(pWidth);
        TextureHeight = TSystem.GetRealTextureSize((int)(LineCount * FontHeight));
        
        Bitmap bitmap = Bitmap.createBitmap(TextureWidth, TextureHeight, Bitmap.Config.ARGB_4444);        
        Canvas canvas = new Canvas(bitmap);   
        bitmap.eraseColor(0);
        
        for(i=0; i<LineCount; i++) {
            if(TextArray[i] == null) {
                continue;
            }
            if((pOption & 0x000F) == 7) {
                canvas.drawText(TextArray[i], 0, i * FontHeight - fm.ascent, paint);
            }
            else if((pOption & 0x000F) == 8) {
                // The alignment anchors use the full wrap width here, not a measured text width,
                // so centered text is centered within pWidth.
                canvas.drawText(TextArray[i], pWidth/2, i * FontHeight - fm.ascent, paint);
            }
            else {
                canvas.drawText(TextArray[i], pWidth, i * FontHeight - fm.ascent, paint);
            }
        }        
        
        stArea[0].Left = 0;
        stArea[0].Top = 0;
        stArea[0].Width = (short) pWidth;
        // The frame height adds one pixel to the line total, so 3 lines of 39 give 118; the width
        // is pWidth after retina doubling.
        stArea[0].Height = (short) (LineCount * FontHeight + 1);        
        
        clSprite.Delete();
        // Only stArea[0] is filled here, though the whole array is passed.
        clSprite.LoadBitmap(true, TextureWidth, TextureHeight, stArea, bitmap);
        bitmap.recycle();
        // Marks single-string mode, so Restore rebuilds clSprite.
        bRegString = false;
    }

    /**
     * Repeats the _CreateImage layout but runs only when clSprite exists and sends the pixels to
     * RestoreBitmap, so nothing is rebuilt after Release.
     */
    private void _RestoreImage(int pWidth, int pFontSize, int pOption, String pText) {
        int TextureWidth;
        int TextureHeight;
        int LineCount = 0;
        
        if(TCore.IsRetinaMode()) {
            pWidth *= 2;
            pFontSize *= 2;
        }
        
        if(clSprite != null) {
            paint.setAntiAlias(true);
            paint.setTextSize(pFontSize);
            paint.setColor(Color.WHITE);
            paint.setTypeface(tf);
            paint.setTextScaleX(1.0f);
            
            if((pOption & 0x000F) == 7) {
                paint.setTextAlign(Align.LEFT);
            }
            else if((pOption & 0x000F) == 8) {
                paint.setTextAlign(Align.CENTER);
            }
            else {
                paint.setTextAlign(Align.RIGHT);
            }

            String String = pText + "\\";
            
            int i;
            for(i=0; i<TEXTURE_SIZE; i++) TextWidths[i] = 0;
            paint.getTextWidths(String, TextWidths);
            
            float Width = 0.0f;
            int StartIndex = 0;
            String TempString;
            
            for(i=0; i<String.length(); i++) {
                if(String.charAt(i) == '\\' || String.charAt(i) == '\n') {
                    TempString = String.substring(StartIndex, i);
                    TextArray[LineCount] = TempString;
                    StartIndex = i + 1;
                    Width = 0.0f;
                    LineCount++;
                }
                else {
                    Width += TextWidths[i];
                    if(Width >= pWidth - TextWidths[i]) {
                        TempString = String.substring(StartIndex, i);
                        TextArray[LineCount] = TempString;
                        StartIndex = i;
                        Width = 0.0f;
                        LineCount++;
                    }
                }
            }
            
            fm = paint.getFontMetrics();
            float FontHeight = (float) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
            TextureWidth = TSystem.GetRealTextureSize(pWidth);
            TextureHeight = TSystem.GetRealTextureSize((int)(LineCount * FontHeight));
            
            Bitmap bitmap = Bitmap.createBitmap(TextureWidth, TextureHeight, Bitmap.Config.ARGB_4444);        
            Canvas canvas = new Canvas(bitmap);   

            bitmap.eraseColor(0);
            
            for(i=0; i<LineCount; i++) {
                if(TextArray[i] == null) {
                    continue;
                }
                if((pOption & 0x000F) == 7) {
                    canvas.drawText(TextArray[i], 0, i * FontHeight - fm.ascent, paint);
                }
                else if((pOption & 0x000F) == 8) {
                    canvas.drawText(TextArray[i], pWidth/2, i * FontHeight - fm.ascent, paint);
                }
                else {
                    canvas.drawText(TextArray[i], pWidth, i * FontHeight - fm.ascent, paint);
                }
            }
            
            stArea[0].Left = 0;
            stArea[0].Top = 0;
            stArea[0].Width = (short) pWidth;
            stArea[0].Height = (short) (LineCount * FontHeight + 1);        
            
            clSprite.RestoreBitmap(bitmap);
            bitmap.recycle();
            bRegString = false;
        }
    }

    // 문자열과 RegString과는 상관이 없다. 따로 고려할것.
    private void _Put(float pX, float pY, int pWidth, int pColor, int pFontSize, float pZoomHorz, float pZoomVert, float pDegree, int pOption, String pString) {
        // Draws one string through the cached clSprite texture, rebuilding it only when the checks
        // below find a change in the quote-stripped text, pWidth as passed, the font size or the
        // alignment nibble.
        boolean CreateMode = false;

        String newString = pString;
        // A null pString stays null here and makes the compareTo below throw NullPointerException.
        if(pString != null) newString = pString.replaceAll("\"", "");
        
        // RegString후 이 함수를 호출한 경우, 재사용하지 못하기 위해 플래그 설정.
        if(bRegString) CreateMode = true;
        
        // 현재 찍히는 문자열이 이전에 찍힌 문자열과 같은 경우 재사용되어야 한다.
        if(newString.compareTo(SaveText) != 0) CreateMode = true;
        else if(pWidth != SaveWidth) CreateMode = true;
        else if(pFontSize != SaveFontSize) CreateMode = true;
        else if((pOption & 0x000F) != (SaveOption & 0x000F)) CreateMode = true;
        
        // SaveOption keeps all bits, but only the low nibble is compared, so changing just the
        // 0x1000 bit reuses the texture.
        if(CreateMode) {
            // 현재 스프라이트로 찍힌 문자열로 백업해 놓기 : SaveText / Option / FontSize / Width
            if(pWidth == 0) pWidth = TCore.Width;
            SaveWidth = pWidth;
            SaveFontSize = pFontSize;            
            SaveText = newString;
            SaveOption = pOption;
            // Logs every rebuild, one line per change of text or settings.
            TSystem.Debug("TString::Put()", "문자열 텍스처 생성 - " + SaveWidth + ", " + SaveFontSize + ", " + SaveOption + ", " + SaveText);
            
            // 현재 문자열을 텍스처에 작성.
            _CreateImage(pWidth, pFontSize, pOption, newString);
        }
        
        // 스프라이트 출력.
        if((pOption & 0x1000) != 0) {
            // With bit 0x1000 set, a copy offset one pixel down and right is drawn first with
            // color 255, so the main copy drawn next lands on top of it.
            clSprite.Put(pX + 1.0f, pY + 1.0f, 0, 255, pZoomHorz, pZoomVert, pDegree, pOption);
        }
        clSprite.Put(pX, pY, 0, pColor, pZoomHorz, pZoomVert, pDegree, pOption);
    }
    
    /**
     * Draws at zoom 1 with no rotation.
     */
    public void Put(float pX, float pY, int pWidth, int pColor, int pFontSize, int pOption, String pString) {
        Put(pX, pY, pWidth, pColor, pFontSize, 1.0f, 1.0f, 0.0f, pOption, pString);
    }

    /**
     * Applies the same zoom to both axes.
     */
    public void Put(float pX, float pY, int pWidth, int pColor, int pFontSize, float pZoom, float pDegree, int pOption, String pString) {
        Put(pX, pY, pWidth, pColor, pFontSize, pZoom, pZoom, pDegree, pOption, pString);
    }

    public void Put(float pX, float pY, int pWidth, int pColor, int pFontSize, float pZoomHorz, float pZoomVert, float pDegree, int pOption, String pString) {
        _Put(pX, pY, pWidth, pColor, pFontSize, pZoomHorz, pZoomVert, pDegree, pOption, pString);
    }
    
    public boolean PutReg(float pX, float pY, int pColor, int pOption, String pString) {
        return PutReg(pX, pY, pColor, 1.0f, 1.0f, 0.0f, pOption, pString);
    }

    public boolean PutReg(float pX, float pY, int pColor, float pZoom, float pDegree, int pOption, String pString) {
        return PutReg(pX, pY, pColor, pZoom, pZoom, pDegree, pOption, pString);
    }

    /**
     * Finds the slot whose registered text equals pString plus the backslash and draws that frame
     * from its page. It returns false if no slot matches or the slot lies on a page past
     * MAX_SPRITE, and an empty pString throws at charAt(0).
     */
    public boolean PutReg(float pX, float pY, int pColor, float pZoomHorz, float pZoomVert, float pDegree, int pOption, String pString) {
        int i, s;
        
        for(i=0; i<MAX_ITEM; i++) {
            if(lpItem[i] != null) {
                // Quote stripping mirrors AddString, so the compared texts match; it runs again
                // for each filled slot.
                String newString = pString.replaceAll("\"", "");
                
                if(lpItem[i].Str.charAt(0) == newString.charAt(0)) {
                    if(lpItem[i].Str.compareTo(newString + "\\") == 0 || lpItem[i].Str.compareTo(newString + "\n") == 0) {           
                        s = lpItem[i].Sprite;
                        if(s >= MAX_SPRITE) return false;
                        
                        // Bit 0x1000 first draws a black copy carrying the caller's alpha, half a
                        // pixel down and right, so the main text drawn next sits on top of it.
                        if((pOption & 0x1000) != 0) {
                            clSpriteItem[s].Put(pX + 0.5f, pY + 0.5f, i, TSystem.RGBAToColor(0, 0, 0, TSystem.ColorToA(pColor)), pZoomHorz, pZoomVert, pDegree, pOption);
                        }
                        clSpriteItem[s].Put(pX, pY, i, pColor, pZoomHorz, pZoomVert, pDegree, pOption);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean PutReg(float pX, float pY, int pColor, int pOption, int pFrame) {
        return PutReg(pX, pY, pColor, 1.0f, 1.0f, 0.0f, pOption, pFrame);
    }

    public boolean PutReg(float pX, float pY, int pColor, float pZoom, float pDegree, int pOption, int pFrame) {
        return PutReg(pX, pY, pColor, pZoom, pZoom, pDegree, pOption, pFrame);
    }

    /**
     * Draws slot pFrame straight from its page without the text search; an empty slot returns
     * false, and pFrame must lie within 0 to MAX_ITEM - 1.
     */
    public boolean PutReg(float pX, float pY, int pColor, float pZoomHorz, float pZoomVert, float pDegree, int pOption, int pFrame) {
        int s;
        
        if(lpItem[pFrame] == null) {
            return false;
        }
        
        s = lpItem[pFrame].Sprite;
        if((pOption & 0x1000) != 0) {
            clSpriteItem[s].Put(pX + 0.5f, pY + 0.5f, pFrame, TSystem.RGBAToColor(0, 0, 0, TSystem.ColorToA(pColor)), pZoomHorz, pZoomVert, pDegree, pOption);
        }
        clSpriteItem[s].Put(pX, pY, pFrame, pColor, pZoomHorz, pZoomVert, pDegree, pOption);            
        
        return true;
    }
}
