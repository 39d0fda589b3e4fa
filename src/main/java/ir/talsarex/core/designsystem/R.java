package ir.talsarex.core.designsystem;

/**
 * R class for core:designsystem module.
 */
public final class R {
    private R() {
    }

    public static final class font {
        private font() {
        }

        public static int vazirmatn_bold = 0x7f070000;
        public static int vazirmatn_medium = 0x7f070001;
        public static int vazirmatn_regular = 0x7f070002;
    }
}
