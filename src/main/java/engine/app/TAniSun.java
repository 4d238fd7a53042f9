/*
 * Keeps a fixed pool of up to 128 reference-counted animations, each built from one animation
 * resource and up to three sprites. A caller asks for an animation by its table name.
 * Load_Sun(boolean, String) finds that row in gc_AniFilename and passes its sprite names on. The
 * five-argument Load_Sun then either returns an already cached TAni whose stored filename matches
 * the resolved resource string, raising its load count, or loads the sprites, builds a new TAni
 * and stores both in the first empty slot. Delete_Sun lowers the count and, on the last release,
 * deletes the animation, frees its sprites and empties the slot.
 */
package engine.app;

/**
 * Static-only registry: every caller in the process shares the same slots and load counts, so each
 * non-null Load_Sun result needs one matching Delete_Sun call.
 */
public class TAniSun {

    /**
     * Slot table where a null entry is free and a non-null entry holds one loaded animation
     * together with the sprites it was built from, so Delete_Sun can release them together. Free
     * slots are taken in index order, so a slot emptied by a deletion is reused before any higher
     * one.
     */
    private static TAniSunData      g_pAniSunData[] = new TAniSunData[128];
    /**
     * Bound used by every slot loop; it must never exceed the length of g_pAniSunData, or the
     * loops would index past the array. With both at 128, a 129th distinct animation is refused
     * with an error log and a null result.
     */
    private static int              g_nAniSunDataCnt = 128;

    // 애니메이션 이름, 스프라이트 파일 3개 순서로 4개씩 묶음. "0"이 목록의 끝
    private static final    String  gc_AniFilename[] = {
    "ani_towericon",        "spr_ui_towericon",        null, null,
    "ani_game_ui",          "spr_ui_ingame",         null, null,
    "ani_targeting",        "spr_ui_ingame",         null, null,
    "ani_missile_move",    "spr_game_effect00", "spr_game_effect01", null,
    "ani_missile_move1",    "spr_game_effect00", "spr_game_effect01", null,
    "ani_missile_attack",   "spr_game_effect00", "spr_game_effect01", null,
    "ani_missile_attack1",  "spr_game_effect00", "spr_game_effect01", null,
    "ani_unit_state",      "spr_game_effect00", "spr_game_effect01", null,
    "ani_tower_state",     "spr_game_effect00", "spr_game_effect01", "spr_game_effect02",
    "ani_ui_popup",        "spr_ui_popup",                   null, null,
    "ani_popup_result",    "spr_ui_popup_result",            null, null,
    "ani_tutorial_point",  "spr_tutorial_game",            null, null,
    "ani_unitskill0017",  "spr_unitskill0017",            null, null,
    "ani_ui_stage_effect",     "spr_ui_stage_effect",            null, null,
    "ani_lobby_buttonani",     "spr_ui_lobby",            null, null,
        "ani_skill_slot_open",     "spr_ui_skill",            null, null,
        "ani_tower_slot_open","spr_ui_tower",            null, null,
        "ani_levelup",             "spr_levelup",            null, null,
        "ani_ui_item",             "spr_ui_item",            null, null,
        "ani_ui_warning",             "spr_ui_ingame",            null, null,
    "ani_ui_worldmap","spr_ui_worldmap","spr_ui_worldmap_eff", null,
    "ani_ui_main","spr_ui_main",null,   null,
    "ani_ui_ingame",            "spr_ui_ingame",            null, null,
    "ani_ui_twepreview_0",          "spr_ui_twepreview_0",      null, null,
    "ani_ui_twepreview_1",          "spr_ui_twepreview_1",      null, null,
    "ani_ui_twepreview_2",          "spr_ui_twepreview_2",      null, null,
    "ani_ui_twepreview_3",          "spr_ui_twepreview_3",      null, null,
    "ani_ui_twepreview_4",          "spr_ui_twepreview_4",      null, null,
    "ani_ui_twepreview_5",          "spr_ui_twepreview_5",      null, null,
    "ani_ui_twepreview_6",          "spr_ui_twepreview_6",      null, null,
    "ani_ui_twepreview_7",          "spr_ui_twepreview_7",      null, null,
    "ani_ui_twepreview_8",          "spr_ui_twepreview_8",      null, null,
    "ani_ui_twepreview_9",          "spr_ui_twepreview_9",      null, null,
    "ani_ui_twepreview_10",          "spr_ui_twepreview_10",      null, null,
    "ani_ui_twepreview_11",          "spr_ui_twepreview_11",      null, null,
    "ani_ui_twepreview_12",          "spr_ui_twepreview_12",      null, null,
    "ani_ui_twepreview_13",          "spr_ui_twepreview_13",      null, null,
    "ani_ui_twepreview_14",          "spr_ui_twepreview_14",      null, null,
    "ani_ui_twepreview_15",          "spr_ui_twepreview_15",      null, null,
    "ani_ui_twepreview_16",          "spr_ui_twepreview_16",      null, null,
    "ani_ui_twepreview_17",          "spr_ui_twepreview_17",      null, null,
    "ani_ui_twepreview_18",          "spr_ui_twepreview_18",      null, null,
    "ani_ui_twepreview_19",          "spr_ui_twepreview_19",      null, null,
    "ani_ui_twepreview_20",          "spr_ui_twepreview_20",      null, null,
    "ani_ui_twepreview_21",          "spr_ui_twepreview_21",      null, null,
    "ani_ui_twepreview_22",          "spr_ui_twepreview_22",      null, null,
    "ani_ui_twepreview_23",          "spr_ui_twepreview_23",      null, null,
        "ani_skill0000",           "spr_skill0000",           null, null,
        "ani_skill0001",           "spr_skill0001",           null, null,
        "ani_skill0002",           "spr_skill0002",           null, null,
        "ani_skill0008",           "spr_skill0008",           null, null,
        "ani_skill0010",           "spr_skill0010",           null, null,
        "ani_skill0012",           "spr_skill0012",           null, null,
        "ani_skill0014",           "spr_skill0014",           null, null,
        "ani_skill0015",           "spr_skill0015",           null, null,
        "ani_skill0016",           "spr_skill0016",           null, null,
    "ani_uni0000",           "uni0000",           null, null,
        "ani_uni0001",           "uni0001",           null, null,
        "ani_uni0002",           "uni0002",           null, null,
        "ani_uni0003",           "uni0003",           null, null,
        "ani_uni0004",           "uni0004",           null, null,
        "ani_uni0005",           "uni0005",           null, null,
        "ani_uni0006",           "uni0006",           null, null,
        "ani_uni0007",           "uni0007",           null, null,
        "ani_uni0008",           "uni0008",           null, null,
        "ani_uni0009",           "uni0009",           null, null,
        "ani_uni0010",           "uni0010",           null, null,
        "ani_uni0011",           "uni0011",           null, null,
        "ani_uni0012",           "uni0012",           null, null,
        "ani_uni0013",           "uni0013",           null, null,
        "ani_uni0014",           "uni0014",           null, null,
        "ani_uni0015",           "uni0015",           null, null,
        "ani_uni0016",           "uni0016",           null, null,
        "ani_uni0017",           "uni0017",           null, null,
        "ani_uni0018",           "uni0018",           null, null,
        "ani_uni0019",           "uni0019",           null, null,
        "ani_uni0020",           "uni0020",           null, null,
        "ani_uni0021",           "uni0021",           null, null,
        "ani_uni0022",           "uni0022",           null, null,
        "ani_uni0023",           "uni0023",           null, null,
        "ani_uni0024",           "uni0024",           null, null,
        "ani_uni0025",           "uni0025",           null, null,
        "ani_uni0026",           "uni0026",           null, null,
        "ani_uni0027",           "uni0027",           null, null,
        "ani_uni0028",           "uni0028",           null, null,
        "ani_uni0029",           "uni0029",           null, null,
        "ani_uni0030",           "uni0030",           null, null,
        "ani_uni0031",           "uni0031",           null, null,
        "ani_uni0032",           "uni0032",           null, null,
        "ani_uni0033",           "uni0033",           null, null,
        "ani_uni0034",           "uni0034",           null, null,
        "ani_uni0035",           "uni0035",           null, null,
        "ani_uni0036",           "uni0036",           null, null,
        "ani_uni0037",           "uni0037",           null, null,
        "ani_uni0038",           "uni0038",           null, null,
        "ani_uni0039",           "uni0039",           null, null,
        "ani_uni0040",           "uni0040",           "uni0040_1", null,
        "ani_uni0041",           "uni0041",           "uni0041_1", null,
        "ani_twe0000",           "twe_0000",           null, null,
        "ani_twe0100",           "twe_0000",           null, null,
        "ani_twe0200",           "twe_0000",           null, null,
        "ani_twe0300",           "twe_0001",           null, null,
        "ani_twe0400",           "twe_0001",           null, null,
        "ani_twe0500",           "twe_0001",           null, null,
        "ani_twe0600",           "twe_0000",           null, null,
        "ani_twe0700",           "twe_0000",           "twe_0002", null,
        "ani_twe0800",           "twe_0000",           null, null,
        "ani_twe0900",           "twe_0001",           null, null,
        "ani_twe1000",           "twe_0001",           null, null,
        "ani_twe1100",           "twe_0001",           null, null,
        "ani_twe1200",           "twe_0000",           null, null,
        "ani_twe1300",           "twe_0002",           null, null,
        "ani_twe1400",           "twe_0002",           null, null,
        "ani_twe1500",           "twe_0000",           null, null,
        "ani_twe1600",           "twe_0000",           null, null,
        "ani_twe1700",           "twe_0000",           null, null,
        "ani_twe1800",           "twe_0002",           null, null,
        "ani_twe1900",           "twe_0002",           null, null,
        "ani_twe2000",           "twe_0002",           null, null,
        "ani_twe2100",           "twe_0002",           null, null,
        "ani_twe2200",           "twe_0002",           null, null,
        "ani_twe2300",           "twe_0002",           null, null,
        "ani_item0000",           "spr_item0000",           null, null,
        "ani_item0001",           "spr_item0000",           null, null,
        "ani_item0002",           "spr_item0000",           null, null,
        "ani_item0003",           "spr_item0000",           null, null,
        "ani_item0004",           "spr_item0000",           null, null,
        "ani_item0005",           "spr_item0000",           null, null,
    "ani_obj0027",           "spr_obj0002",           null, null,
        "ani_obj0028",           "spr_obj0002",           null, null,
        "ani_obj0029",           "spr_obj0002",           null, null,
        "ani_obj0030",           "spr_obj0002",           null, null,
        "ani_obj0031",           "spr_obj0003",           null, null,
        "ani_obj0032",           "spr_obj0004",           null, null,
        "ani_obj0033",           "spr_obj0005",           null, null,
        "ani_obj0034",           "spr_obj0002",           null, null,
        "ani_obj0035",           "spr_obj0002",           null, null,
        "ani_obj0036",           "spr_obj0006",           null, null,
        "ani_obj0037",           "spr_obj0006",           null, null,
        "ani_obj0038",           "spr_obj0006",           null, null,
        "ani_obj0039",           "spr_obj0006",           null, null,
        "ani_obj0040",           "spr_obj0006",           null, null,
        "ani_obj0041",           "spr_obj0006",           null, null,
        "ani_obj0042",           "spr_obj0007",           null, null,
        "ani_obj0043",           "spr_obj0007",           null, null,
        "ani_obj0044",           "spr_obj0007",           null, null,
        "ani_obj0045",           "spr_obj0007",           null, null,
        "ani_obj0046",           "spr_obj0007",           null, null,
        "ani_obj0047",           "spr_obj0007",           null, null,
        "ani_obj0048",           "spr_obj0008",           null, null,
        "ani_obj0049",           "spr_obj0008",           null, null,
        "ani_obj0050",           "spr_obj0008",           null, null,
        "ani_obj0051",           "spr_obj0008",           null, null,
        "ani_obj0052",           "spr_obj0009",           null, null,
        "ani_obj0053",           "spr_obj0009",           null, null,
        "ani_obj0054",           "spr_obj0009",           null, null,
        "ani_obj0055",           "spr_obj0009",           null, null,
            "special_1", "resani_1",      null, null,
            "special_2", "resani_1",      null, null,
            "special_3", "resani_1",      null, null,
            "special_4", "resani_2", "resani_1", null,
            "special_5", "resani_2",      null, null,
            "special_6", "resani_2", "resani_1", null,
            "special_7", "resani_3",      null, null,
            "shadow_1",  "resani_1",      null, null,
            "object_1",  "resani_1",      null, null,
            "object_2",  "resani_1",      null, null,
            "object_3",  "resani_1",      null, null,
            "object_4",  "resani_2", "resani_1", null,
            "object_5",  "resani_2",      null, null,
            "object_6",  "resani_2", "resani_1", null,
            "object_7",  "resani_3",      null, null,
            "object_8",  "resani_3",      null, null,
            "object_9",  "resani_3",      null, null,

        "ani_ui_menu_title",		"spr_ui_menu_title",	"spr_ui_menu_title_1","spr_ui_menu_title_3",
        "ani_ui_result_defeat",			"spr_ui_result_defeat",null,null,
        "ani_ui_result_victory",			"spr_ui_result_victory",null,null,
        "ani_ui_skill_icon",	"spr_ui_skill_icon",null,null,
        "ani_ui_tower",	"spr_ui_tower", null, null,


        //ava
        "ani_ava0050",    "spr_ava0000","spr_ava0002", null,
                "ani_ava0051",    "spr_ava0001","spr_ava0002", null,
		        "ani_ava0060",    "spr_ava0010","spr_ava0012", null,
		        "ani_ava0061",    "spr_ava0011","spr_ava0012", null,
		        "ani_ava0070",    "spr_ava0020","spr_ava0022", null,
    
    		    "ani_ava0071",    "spr_ava0021","spr_ava0022", null,
			    "ani_ava0080",    "spr_ava0030","spr_ava0032", null,
			    "ani_ava0081",    "spr_ava0031","spr_ava0032", null,
			    "ani_ava0090",    "spr_ava0040","spr_ava0042", null,
			    "ani_ava0091",    "spr_ava0041","spr_ava0042", null,
			    "ani_ava0100",   "spr_ava0050","spr_ava0052", null,
			    "ani_ava0101",    "spr_ava0051","spr_ava0052", null,
			    "ani_ava0000",    "spr_robe0010","spr_robe0012", null,
			    "ani_ava0001",    "spr_robe0011","spr_robe0012", null,
			    "ani_ava0010",    "spr_robe0020","spr_robe0022", null,
			    "ani_ava0011",    "spr_robe0021","spr_robe0022", null,
			    "ani_ava0020",    "spr_robe0030","spr_robe0032", null,
			    "ani_ava0021",    "spr_robe0031","spr_robe0032", null,
			    "ani_ava0030",    "spr_robe0040","spr_robe0042", null,
			    "ani_ava0031",    "spr_robe0041","spr_robe0042", null,
			    "ani_ava0040",    "spr_robe0050","spr_robe0052", null,
			    "ani_ava0041",    "spr_robe0051","spr_robe0052", null,

                //무기 아바타
        "ani_weapon0000",    "spr_weapon0000", null, null,
			"ani_weapon0001",    "spr_weapon0001", null, null,
			"ani_weapon0002",    "spr_weapon0002", null, null,
                
			"ani_weapon0010",    "spr_weapon0010", null, null,
			"ani_weapon0011",    "spr_weapon0011", null, null,
			"ani_weapon0012",    "spr_weapon0012", null, null,
                
			"ani_weapon0020",    "spr_weapon0020", null, null,
			"ani_weapon0021",    "spr_weapon0021", null, null,
			"ani_weapon0022",    "spr_weapon0022", null, null,

			"ani_weapon0030",    "spr_weapon0030", null, null,
			"ani_weapon0031",    "spr_weapon0031", null, null,
			"ani_weapon0032",    "spr_weapon0032", null, null,

			"ani_weapon0040",    "spr_weapon0040", null, null,
			"ani_weapon0041",    "spr_weapon0041", null, null,
			"ani_weapon0042",    "spr_weapon0042", null, null,
                
			"ani_weapon0050",    "spr_weapon0050", null, null,
			"ani_weapon0051",    "spr_weapon0051", null, null,
			"ani_weapon0052",    "spr_weapon0052", null, null,
                
			"ani_weapon0060",    "spr_weapon0060", null, null,
			"ani_weapon0061",    "spr_weapon0061", null, null,
			"ani_weapon0062",    "spr_weapon0062", null, null,

			"ani_weapon0070",    "spr_weapon0070", null, null,
			"ani_weapon0071",    "spr_weapon0071", null, null,
			"ani_weapon0072",    "spr_weapon0072", null, null,

			"ani_weapon0080",    "spr_weapon0080", null, null,
			"ani_weapon0081",    "spr_weapon0081", null, null,
			"ani_weapon0082",    "spr_weapon0082", null, null,
                
			"ani_weapon0090",    "spr_weapon0090", null, null,
			"ani_weapon0091",    "spr_weapon0091", null, null,
			"ani_weapon0092",    "spr_weapon0092", null, null,

			"ani_weapon0100",    "spr_weapon0100", null, null,
			"ani_weapon0101",    "spr_weapon0101", null, null,
			"ani_weapon0102",    "spr_weapon0102", null, null,

			"ani_weapon0110",    "spr_weapon0110", null, null,
			"ani_weapon0111",    "spr_weapon0111", null, null,
			"ani_weapon0112",    "spr_weapon0112", null, null,
                
			"ani_weapon0120",    "spr_weapon0120", null, null,
			"ani_weapon0121",    "spr_weapon0121", null, null,
			"ani_weapon0122",    "spr_weapon0122", null, null,
                
			"ani_weapon0130",    "spr_weapon0130", null, null,
			"ani_weapon0131",    "spr_weapon0131", null, null,
			"ani_weapon0132",    "spr_weapon0132", null, null,

			"ani_weapon0140",    "spr_weapon0140", null, null,
			"ani_weapon0141",    "spr_weapon0141", null, null,
			"ani_weapon0142",    "spr_weapon0142", null, null,

			"ani_weapon0150",    "spr_weapon0150", null, null,
			"ani_weapon0151",    "spr_weapon0151", null, null,
			"ani_weapon0152",    "spr_weapon0152", null, null,

			"ani_weapon0160",    "spr_weapon0160", null, null,
			"ani_weapon0161",    "spr_weapon0161", null, null,
			"ani_weapon0162",    "spr_weapon0162", null, null,
                
			"ani_weapon0170",    "spr_weapon0170", null, null,
			"ani_weapon0171",    "spr_weapon0171", null, null,
			"ani_weapon0172",    "spr_weapon0172", null, null,

			"ani_weapon0180",    "spr_weapon0180", null, null,
			"ani_weapon0181",    "spr_weapon0181", null, null,
			"ani_weapon0182",    "spr_weapon0182", null, null,

			"ani_weapon0190",    "spr_weapon0190", null, null,
			"ani_weapon0191",    "spr_weapon0191", null, null,
			"ani_weapon0192",    "spr_weapon0192", null, null,

			"ani_weapon0200",    "spr_weapon0200", null, null,
			"ani_weapon0201",    "spr_weapon0201", null, null,
			"ani_weapon0202",    "spr_weapon0202", null, null,
                
			"ani_weapon0210",    "spr_weapon0210", null, null,
			"ani_weapon0211",    "spr_weapon0211", null, null,
			"ani_weapon0212",    "spr_weapon0212", null, null,
                
			"ani_weapon0220",    "spr_weapon0220", null, null,
			"ani_weapon0221",    "spr_weapon0221", null, null,
			"ani_weapon0222",    "spr_weapon0222", null, null,

			"ani_weapon0230",    "spr_weapon0230", null, null,
			"ani_weapon0231",    "spr_weapon0231", null, null,
			"ani_weapon0232",    "spr_weapon0232", null, null,

			"ani_weapon0240",    "spr_weapon0240", null, null,
			"ani_weapon0241",    "spr_weapon0241", null, null,
			"ani_weapon0242",    "spr_weapon0242", null, null,

			"ani_weapon0250",    "spr_weapon0250", null, null,
			"ani_weapon0251",    "spr_weapon0251", null, null,
			"ani_weapon0252",    "spr_weapon0252", null, null,
                
			"ani_weapon0260",    "spr_weapon0260", null, null,
			"ani_weapon0261",    "spr_weapon0261", null, null,
			"ani_weapon0262",    "spr_weapon0262", null, null,

			"ani_weapon0270",    "spr_weapon0270", null, null,
			"ani_weapon0271",    "spr_weapon0271", null, null,
			"ani_weapon0272",    "spr_weapon0272", null, null,

			"ani_weapon0280",    "spr_weapon0280", null, null,
			"ani_weapon0281",    "spr_weapon0281", null, null,
			"ani_weapon0282",    "spr_weapon0282", null, null,

			"ani_weapon0290",    "spr_weapon0290", null, null,
			"ani_weapon0291",    "spr_weapon0291", null, null,
			"ani_weapon0292",    "spr_weapon0292", null, null,

			"ani_weapon0300",    "spr_weapon0300", null, null,
			"ani_weapon0301",    "spr_weapon0301", null, null,
			"ani_weapon0302",    "spr_weapon0302", null, null,

			"ani_weapon0310",    "spr_weapon0310", null, null,
			"ani_weapon0311",    "spr_weapon0311", null, null,
			"ani_weapon0312",    "spr_weapon0312", null, null,

			"ani_weapon0320",    "spr_weapon0320", null, null,
			"ani_weapon0321",    "spr_weapon0321", null, null,
			"ani_weapon0322",    "spr_weapon0322", null, null,

			"ani_weapon0330",    "spr_weapon0330", null, null,
			"ani_weapon0331",    "spr_weapon0331", null, null,
			"ani_weapon0332",    "spr_weapon0332", null, null,
                
			"ani_weapon0340",    "spr_weapon0340", null, null,
			"ani_weapon0341",    "spr_weapon0341", null, null,
			"ani_weapon0342",    "spr_weapon0342", null, null,

			"ani_weapon0350",    "spr_weapon0350", null, null,
			"ani_weapon0351",    "spr_weapon0351", null, null,
			"ani_weapon0352",    "spr_weapon0352", null, null,

			"ani_weapon0360",    "spr_weapon0360", null, null,
			"ani_weapon0361",    "spr_weapon0361", null, null,
			"ani_weapon0362",    "spr_weapon0362", null, null,

			"ani_weapon0370",    "spr_weapon0370", null, null,
			"ani_weapon0371",    "spr_weapon0371", null, null,
			"ani_weapon0372",    "spr_weapon0372", null, null,
                
			"ani_weapon0380",    "spr_weapon0380", null, null,
			"ani_weapon0381",    "spr_weapon0381", null, null,
			"ani_weapon0382",    "spr_weapon0382", null, null,

			"ani_weapon0390",    "spr_weapon0390", null, null,
			"ani_weapon0391",    "spr_weapon0391", null, null,
			"ani_weapon0392",    "spr_weapon0392", null, null,

			"ani_weapon0400",    "spr_weapon0400", null, null,
			"ani_weapon0401",    "spr_weapon0401", null, null,
			"ani_weapon0402",    "spr_weapon0402", null, null,

			"ani_weapon0410",    "spr_weapon0410", null, null,
			"ani_weapon0411",    "spr_weapon0411", null, null,
			"ani_weapon0412",    "spr_weapon0412", null, null,

			"ani_weapon0420",    "spr_weapon0420", null, null,
			"ani_weapon0421",    "spr_weapon0421", null, null,
			"ani_weapon0422",    "spr_weapon0422", null, null,

			"ani_weapon0430",    "spr_weapon0430", null, null,
			"ani_weapon0431",    "spr_weapon0431", null, null,
			"ani_weapon0432",    "spr_weapon0432", null, null,
                
			"ani_weapon0440",    "spr_weapon0440", null, null,
			"ani_weapon0441",    "spr_weapon0441", null, null,
			"ani_weapon0442",    "spr_weapon0442", null, null,

			"ani_weapon0450",    "spr_weapon0450", null, null,
			"ani_weapon0451",    "spr_weapon0451", null, null,
			"ani_weapon0452",    "spr_weapon0452", null, null,

			"ani_weapon0460",    "spr_weapon0460", null, null,
			"ani_weapon0461",    "spr_weapon0461", null, null,
			"ani_weapon0462",    "spr_weapon0462", null, null,

			"ani_weapon0470",    "spr_weapon0470", null, null,
			"ani_weapon0471",    "spr_weapon0471", null, null,
			"ani_weapon0472",    "spr_weapon0472", null, null,
                
			"ani_weapon0480",    "spr_weapon0480", null, null,
			"ani_weapon0481",    "spr_weapon0481", null, null,
			"ani_weapon0482",    "spr_weapon0482", null, null,

			"ani_weapon0490",    "spr_weapon0490", null, null,
			"ani_weapon0491",    "spr_weapon0491", null, null,
			"ani_weapon0492",    "spr_weapon0492", null, null,

			"ani_weapon0500",    "spr_weapon0500", null, null,
			"ani_weapon0501",    "spr_weapon0501", null, null,
			"ani_weapon0502",    "spr_weapon0502", null, null,

			"ani_weapon0510",    "spr_weapon0510", null, null,
			"ani_weapon0511",    "spr_weapon0511", null, null,
			"ani_weapon0512",    "spr_weapon0512", null, null,

			"ani_weapon0520",    "spr_weapon0520", null, null,
			"ani_weapon0521",    "spr_weapon0521", null, null,
			"ani_weapon0522",    "spr_weapon0522", null, null,
                
			"ani_weapon0530",    "spr_weapon0530", null, null,
			"ani_weapon0531",    "spr_weapon0531", null, null,
			"ani_weapon0532",    "spr_weapon0532", null, null,

			"ani_weapon0540",    "spr_weapon0540", null, null,
			"ani_weapon0541",    "spr_weapon0541", null, null,
			"ani_weapon0542",    "spr_weapon0542", null, null,

			"ani_weapon0550",    "spr_weapon0550", null, null,
			"ani_weapon0551",    "spr_weapon0551", null, null,
			"ani_weapon0552",    "spr_weapon0552", null, null,

			"ani_weapon0560",    "spr_weapon0560", null, null,
			"ani_weapon0561",    "spr_weapon0561", null, null,
			"ani_weapon0562",    "spr_weapon0562", null, null,
                
			"ani_weapon0570",    "spr_weapon0570", null, null,
			"ani_weapon0571",    "spr_weapon0571", null, null,
			"ani_weapon0572",    "spr_weapon0572", null, null,

			"ani_weapon0580",    "spr_weapon0580", null, null,
			"ani_weapon0581",    "spr_weapon0581", null, null,
			"ani_weapon0582",    "spr_weapon0582", null, null,

			"ani_weapon0590",    "spr_weapon0590", null, null,
			"ani_weapon0591",    "spr_weapon0591", null, null,
			"ani_weapon0592",    "spr_weapon0592", null, null,

            //액세서리 아바타
            "ani_accessory0000",     "spr_accessory0000", null, null,

            //메뉴 아바타
            "ani_menu_ava0",    "spr_menu_ava0", null, null,
	        "ani_menu_ava1",    "spr_menu_ava1", null, null,
		    "ani_menu_ava2",    "spr_menu_ava2", null, null,
			"ani_menu_ava3",    "spr_menu_ava3", null, null,
            "ani_menu_ava4",    "spr_menu_ava4", null, null,
		    "ani_menu_ava5",    "spr_menu_ava5", null, null,
			"ani_menu_ava6",    "spr_menu_ava6", null, null,
            "ani_menu_ava7",    "spr_menu_ava7", null, null,
		    "ani_menu_ava8",    "spr_menu_ava8", null, null,
			"ani_menu_ava9",    "spr_menu_ava9", null, null,
            "ani_menu_ava10",    "spr_menu_ava10", null, null,
            "0",
    };

    // ani파일과 스프라이트 파일을 읽어 애니메이션 생성
    public static TAni Load_Sun(String pFileName)
    {
        // Forwards with pOption set to true; pOption is only handed on to TSpriteSun.Load_Sun, and
        // only when a new animation's sprites are actually loaded.
        return Load_Sun(true, pFileName);
    }
    /**
     * Maps a table name to its row and hands the row to the caching loader below.
     */
    public static TAni Load_Sun(boolean pOption, String pFileName)
    {
        // Holds null for both the null-name return and the not-found return, so every failure here
        // yields null.
        TAni                pAni = null;
        // A null name returns null at once without any log line, unlike an unknown name, which is
        // logged below.
        if (pFileName == null) return pAni;

        // Row k starts at index k*4, so entries must stay in groups of exactly four for the
        // terminator to land on a row start and end the scan. Example: "ani_game_ui" is row 1, so
        // its name sits at index 4 and its sprite names at 5, 6 and 7, giving "spr_ui_ingame",
        // null, null.
        for (int file_idx = 0; !gc_AniFilename[(file_idx * 4) + 0].equals("0"); file_idx++) {
            // Exact, case-sensitive match on the row name; if a name appeared in two rows, only
            // the earlier row would ever be used.
            if (gc_AniFilename[(file_idx * 4) + 0].equals(pFileName))
            {
                // Passes the row's own name plus all three sprite entries, nulls included, to the
                // caching loader, and returns its result unchanged, null or not.
                return      Load_Sun(pOption, gc_AniFilename[((file_idx * 4) + 0)], gc_AniFilename[(file_idx * 4) + 1], gc_AniFilename[(file_idx * 4) + 2], gc_AniFilename[(file_idx * 4) + 3]);
            }
        }
        // Reached only when the scan hits the terminator without a match; the requested name is
        // logged through TSystem.Debug with the tag "ERR".
        TSystem.Debug("ERR", String.format("Don't Setting Ani : %s\n", pFileName));
        // Still null here, so an unknown name never creates or counts an animation.
        return  pAni;
    }

    /**
     * Caching loader keyed by the resource string resolved from pAniFileName, not by the name
     * itself, so two names that resolve to the same string share one TAni. On a cache hit the
     * sprite names and pOption are ignored, and the sprites loaded by the first caller stay in
     * use.
     */
    public static TAni Load_Sun(boolean pOption, String pAniFileName, String pSprFileName0, String pSprFileName1, String pSprFileName2)
    {
        // A null name gives null before any resource lookup or slot scan happens.
        if (pAniFileName == null) return    null;

        // Resource ID for the name; it is stored on a newly built TAni and lets Delete_Sun find
        // the slot by ID.
        int         tem = TResource_Mng.Get_ResourceID(pAniFileName, 1);
        // Resolved resource string, used both as the cache key in the first pass and as the
        // filename handed to TAni.Load.
        String      ResStr = TResource_Mng.Get_ResourceStr(pAniFileName, 1);

        // First pass looks for an animation already loaded under the same resource string. It
        // covers all slots, because deletions can leave gaps between occupied ones.
        for (int i = 0; i < g_nAniSunDataCnt; i++)
        {
            // Free slots are skipped here; they are looked for only in the second pass.
            if(g_pAniSunData[i] != null)
            {
                // An occupied slot has its pAni and filename set before the slot is stored, and
                // Delete_Sun nulls the whole slot, so these fields can be read without further
                // checks.
                if( g_pAniSunData[i].pAni.m_pFilename.equals(ResStr) )
                {
                    // Each hit adds one to the shared count, and each Delete_Sun call removes one.
                    // The animation is freed only by the call that finds the count at 1 or below.
                    // Example: load, load, delete leaves it loaded, and a second delete frees it.
                    g_pAniSunData[i].pAni.m_nLoadCnt++;
                    // Callers share the same TAni instance, so changes one caller makes to it are
                    // seen by every other holder.
                    return  g_pAniSunData[i].pAni;
                }
            }

        }

        // Second pass, reached only on a cache miss, takes the lowest-index free slot. Sprites are
        // loaded only once a free slot is found, so a full table loads nothing.
        for (int i = 0; i < g_nAniSunDataCnt; i++)
        {
            if (g_pAniSunData[i] == null)
            {
                // All three sprites go through TSpriteSun with the same pOption; null sprite names
                // from the table are passed as they are.
                TSprite     pStr0 = TSpriteSun.Load_Sun(pOption, pSprFileName0);
                TSprite     pStr1 = TSpriteSun.Load_Sun(pOption, pSprFileName1);
                TSprite     pStr2 = TSpriteSun.Load_Sun(pOption, pSprFileName2);

                // New animation object that Load fills from the three sprites, the resource string
                // and the resource ID.
                TAni        pAni = new TAni();

                // 애니메이션 파일로부터 생성
                if (!pAni.Load(pStr0, pStr1, pStr2, ResStr, tem))
                {
                    // On a failed Load, the three sprites just loaded are handed back to
                    // TSpriteSun so this call keeps no reference to them, and the slot stays free.
                    TSpriteSun.Delete_Sun(pStr0);
                    TSpriteSun.Delete_Sun(pStr1);
                    TSpriteSun.Delete_Sun(pStr2);

                    // This failure returns null without a log line, unlike the full-table case
                    // below.
                    return  null;
                }
                // Filename and resource ID are written only after a successful Load; the cache
                // lookup above and Delete_Sun both match on these two fields.
                pAni.m_pFilename = ResStr;
                // A non-negative ID here lets Delete_Sun match this entry by ID, even for a TAni
                // object whose filename differs.
                pAni.m_pResID = tem;

                // The slot is claimed only after the animation loaded successfully, so the table
                // never holds an entry whose load failed.
                g_pAniSunData[i] = new TAniSunData();

                g_pAniSunData[i].pAni = pAni;
                // The sprites are kept beside the animation so the final Delete_Sun releases
                // exactly the references this load took.
                g_pAniSunData[i].pSpr[0] = pStr0;
                g_pAniSunData[i].pSpr[1] = pStr1;
                g_pAniSunData[i].pSpr[2] = pStr2;

                // Counts this caller's reference; every later cache hit for the same resource
                // string adds one more.
                g_pAniSunData[i].pAni.m_nLoadCnt++;

                // The caller receives the instance now stored in the slot, so later cache hits
                // return the very same object.
                return      g_pAniSunData[i].pAni;
            }
        }
        // Reached only when every one of the g_nAniSunDataCnt slots is occupied. No sprite or
        // animation has been loaded by this point, so there is nothing to undo.
        TSystem.Debug("ERR", String.format("Don't Make Animation : %s\n", ResStr));
        // Null here means the pool is full, not that the resource is missing.
        return  null;
    }

    /**
     * Releases one reference to an animation from Load_Sun. The slot is matched by resource ID
     * when the passed TAni has a non-negative ID, or else by equal filename, so the argument need
     * not be the very instance stored in the slot. A null argument, or one that matches no slot,
     * changes nothing.
     */
    public static void Delete_Sun(TAni pAni)
    {
        // Null is ignored so callers can release a handle whose Load_Sun returned null.
        if (pAni == null) return;

        // Scans slots in index order and acts on the first match only.
        for (int i = 0; i < g_nAniSunDataCnt; i++)
        {
            // Free slots hold no animation to compare, so they are skipped.
            if (g_pAniSunData[i] == null) continue;
            // Either test is enough: an equal resource ID when the passed ID is non-negative, or
            // an equal non-null filename. A TAni with a negative ID can therefore still match by
            // filename.
            if( ( pAni.m_pResID >= 0 && g_pAniSunData[i].pAni.m_pResID == pAni.m_pResID )
                || ((pAni.m_pFilename != null) && (pAni.m_pFilename.equals(g_pAniSunData[i].pAni.m_pFilename))) ) {
                // 다른 곳에서 아직 사용 중이면 참조 횟수만 줄임
                if (g_pAniSunData[i].pAni.m_nLoadCnt > 1) {
                    // Another holder remains, so only the count drops and the shared animation and
                    // its sprites stay loaded. Example: a count of 2 becomes 1, and the next
                    // release of the same animation frees it.
                    g_pAniSunData[i].pAni.m_nLoadCnt--;
                    // Returns without touching the sprites, which still belong to the remaining
                    // holders.
                    return;
                }
                // 이 데이터가 마지막 데이터일때
                g_pAniSunData[i].pAni.m_nLoadCnt = 0;
                // Last reference: the count is forced to 0 before TAni.Delete runs, then the slot
                // drops its animation reference.
                g_pAniSunData[i].pAni.Delete();
                g_pAniSunData[i].pAni = null;

                // Each of the three sprites taken at load time is handed back to TSpriteSun and
                // its field cleared, in slot order 0, 1, 2.
                TSpriteSun.Delete_Sun(g_pAniSunData[i].pSpr[0]);
                g_pAniSunData[i].pSpr[0] = null;
                TSpriteSun.Delete_Sun(g_pAniSunData[i].pSpr[1]);
                g_pAniSunData[i].pSpr[1] = null;
                TSpriteSun.Delete_Sun(g_pAniSunData[i].pSpr[2]);
                g_pAniSunData[i].pSpr[2] = null;

                // Emptying the slot frees it for the next cache miss in Load_Sun. It also removes
                // the animation from the cache, so a later load of the same name builds it anew.
                g_pAniSunData[i] = null;

                // Stops after the first match; any later slot with the same ID or filename is left
                // unchanged.
                return;
            }
        }
    }
}
