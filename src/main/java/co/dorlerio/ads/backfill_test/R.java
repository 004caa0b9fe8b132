package co.dorlerio.ads.backfill_test;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}

        public static final int enh_backfill_test_banner_view = 2131493026;
        public static final int enh_backfill_test_fullscreen_ad_view = 2131493027;
    }

    public static final class id {
        private id() {}
        public static final int enhBackfillTestAdTypeTF = 2131034666;
        public static final int enhBackfillTestAdTypeTF2 = 2131034667;
        public static final int enhBackfillTestCloseBtn = 2131034668;
        public static final int enhBackfillTestMainContainer = 2131034669;
    }
}
