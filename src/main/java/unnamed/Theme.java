/*
 * Global colours: applyTheme sets all five fields for theme 1 (black background, white text), or
 * theme 0 (white background, black text) for any other index, and records the index. nextTheme
 * steps forward and wraps to 0 past theme 1.
 */
package unnamed;

public final class Theme {
   public static int backgroundColor;
   public static int textColor;
   public static int highlightColor;
   public static int accentColor;
   public static int borderColor;
   private static int themeIndex;

   public static int nextTheme() {
      return applyTheme(++themeIndex);
   }

   public static int applyTheme(int index) {
      switch(index) {
      case 1:
         backgroundColor = 0;
         accentColor = 16777215;
         borderColor = 2105376;
         textColor = 16777215;
         highlightColor = 0;
         break;
      default:
         index = 0;
         backgroundColor = 16777215;
         accentColor = 0;
         borderColor = 16250871;
         textColor = 0;
         highlightColor = 16777215;
      }

      themeIndex = index;
      return index;
   }

   static {
      // Sets theme 0 before any colour is read.
      applyTheme(0);
      themeIndex = 0;
   }
}
