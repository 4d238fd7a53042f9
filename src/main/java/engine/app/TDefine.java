/*
 * Holds build-time switches and shared constants: boolean flags for sprite loading, ads, test
 * behaviour, events, markets and a library, int codes for payment, and a table of RGB triples in
 * 0..255. Every member is static final, so the class keeps no changing state and needs no call
 * order.
 */
package engine.app;

/**
 * The booleans and ints are compile-time constants, so Java copies their values into the classes
 * that read them, and those classes must be rebuilt after a change. ColorTable is not: final fixes
 * only the array reference, not its rows.
 */
public class TDefine {
    // SPRITE LOAD MODE
    public static final boolean SPRLOAD_NONE = false;
    /**
     * SPRLOAD_NONE and SPRLOAD_SMOOTH are just false and true, so only two load modes can be told
     * apart.
     */
    public static final boolean SPRLOAD_SMOOTH = true;

    // FULLSCREEN ADMOB BANNER
    public static final boolean ADMOB_FULLSCREEN = false;

    // PAYMENT
    public static final int PCS_NONE = 0;
    /**
     * Payment codes are distinct ints from 0 to 3, with PCS_NONE as 0.
     */
    public static final int PCS_SKT = 1;
    public static final int PCS_KT = 2;
    public static final int PCS_LGT = 3;

    // TEST
    public static final boolean TEST_VER = false;
    public static final boolean TEST_VER_NONWAVE = false;
    public static final boolean TEST_VER_NONTUTORIAL = false;
    public static final boolean TEST_VER_SUCCESSQUEST = false;
    public static final boolean TEST_NONNETWORK = false;
    public static final boolean TEST_CLOUDTEST = false;
    public static final boolean TEST_NOCLOUD = false;
    public static final boolean TEST_LOG = false;
    public static final boolean TEST_CHEATBOX = false;
    public static final boolean TEST_MANUOPEN = false;
    public static final boolean TEST_NONFILEPROTECT = false;
    public static final boolean TEST_FTP = false;
    public static final boolean TEST_ASSETS = false;
    public static final boolean TEST_JONG_VER = false;
    public static final boolean TEST_SKTINAPPDEBUG = false;
    public static final boolean TEST_QUEST = false;
    public static final boolean TEST_ALLSTAGEOPEN = false;
    public static final boolean TEST_OTHERCOMPANYINTRO = false;
    public static final boolean TEST_GAMESPEED2X = false;
    public static final boolean TEST_SKIP_STORY = false;

    public static final boolean EVENT_SURPRISE = true;
    public static final boolean AlphaTest = false;

    /**
     * Of the four market flags only MAKET_GOOGLE is true; nothing here keeps the others off, so
     * turning one on means clearing this one by hand.
     */
    public static final boolean MAKET_TSTORE	 = false;
    public static final boolean MAKET_LGUPLUS = false;
    public static final boolean MAKET_GOOGLE	 = true;
    public static final boolean MAKET_NAVER	 = false;

    public static final boolean LIB_KIT		 = true;

    //컬러
    public static final int[][] ColorTable = new int[][]
            {
                    {255,255,255}, //흰색

                    {255,255,0}, //노랑
                    {255,128,0}, //오렌지색
                    {255,0,0},//빨강
                    {0,255,0}, //초록색
                    {0,255,255}, //하늘색
                    {0,0,255}, //파란색
                    {255,0,255}, //보라색
                    {0,0,0}, //검은색

                    {128,128,0}, //어두운 노란색
                    {128,64,0},//어두운 오렌지색
                    {128,0,0}, //어두운 빨강색
                    {0,128,0}, //어두운 초록색
                    {0,128,128}, //어두운 하늘색
                    {0,0,128}, //어두운 파란색
                    {128,0,128}, //어두운 보라색
            };
}
