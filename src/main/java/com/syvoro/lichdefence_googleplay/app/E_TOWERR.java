/*
 * Consecutive integer constants 0 to 8 with E_TOWERR_RESEARCH_MAXCNT as their count, nine. The
 * names jump from 01 to 03, so a name's digits do not give its value.
 */
package com.syvoro.lichdefence_googleplay.app;

class E_TOWERR {
    public static final int E_TOWERR_RESEARCH00 =0;
    public static final int E_TOWERR_RESEARCH01 =1;
    public static final int E_TOWERR_RESEARCH03 =2;
    public static final int E_TOWERR_RESEARCH04 =3;
    public static final int E_TOWERR_RESEARCH05 =4;
    public static final int E_TOWERR_RESEARCH06 =5;
    public static final int E_TOWERR_RESEARCH07 =6;
    public static final int E_TOWERR_RESEARCH08 =7;
    public static final int E_TOWERR_RESEARCH09 =8;
    public static final int E_TOWERR_RESEARCH_MAXCNT =9;
}
