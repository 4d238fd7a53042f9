/*
 * Menu image load and release hooks; both method bodies are empty.
 */
package com.syvoro.lichdefence_googleplay.app;

public class Menu_ImgMng {

	public static void Load_Image(int frm) {
	}

	public static void Release() {
	}
}
