package com.ralrefen.game;

/**
 * Ova klasa je predefinisana od strane alata i sluzi samo da referencira na resurse
 *
 */
public final class R {
	public static final class style {
		public static final int GdxTheme = 0x7f040000;
	};
	public final static class drawable {
		public final static int ic_launcher = 0x7f020000;
	}
	public final static class attr {
		
	}
	
	public final static class string {
		public final static int app_name = 0x7f030000;
	}
};
