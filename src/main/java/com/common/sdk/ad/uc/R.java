package com.common.sdk.ad.uc;

/**
 * 资源信息
 */
@SuppressWarnings("all")
public final class R {

    private R() {}

    /**
     * xml配置文件
     */
    public static final class xml {

        private xml() {}

        public final static int network_config = 2131361799;
        public final static int adp_file_path = 2131361794;
        public final static int bd_file_paths = 2131361795;
        public final static int file_paths = 2131361796;
        public final static int gdt_file_path = 2131361797;
        public final static int mb_provider_paths = 2131361798;
        public final static int sigmob_provider_paths = 2131361800;
    }
}
