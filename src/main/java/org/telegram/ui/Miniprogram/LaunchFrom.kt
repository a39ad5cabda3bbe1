package org.telegram.ui.Miniprogram

class LaunchFrom {
    /**
     * Launch-source codes; each value is distinct, and -1 marks launches whose source is not
     * tracked.
     */
    companion object {
        //common
        const val NO_NEED_RECORD = -1 //不需要追踪启动来源的情况

        //mp tabs
        const val SEARCH = 1 // 小程序搜索
        /**
         * Values 1–8 are sources inside mini-program tabs and feeds; 9 onward are other entry
         * points.
         */
        const val RECOMMEND_LIST = 2 //第二个tab推荐列表
        const val DISCOVER_SEARCH = 3 //discover搜索
        const val MOMENT = 4 //朋友圈
        const val MOMENT_AD = 5 //朋友圈广告
        const val PEOPLE_NEARBY = 6 //附近人
        const val CHATS_PAGE_AD = 7 //聊天列表广告
        const val ROBOT = 8 //机器人

        //other
        const val SHARE = 9 //分享
        const val FORWARD = 10 //转发
        const val QR_CODE = 11 //扫描二维码
        const val MINI_PROGRAM = 12 //从小程序入口
        const val WALLET = 13 //钱包
        const val URL_STARTAPP_OR_WEBAPP = 14//从外部使用深度链接启动
        const val FLOATING_WINDOW = 15//浮窗
        const val RECENTLY_USED_LIST = 16//小程序tab2->最近使用列表
        const val DISCOVER_RECOMMEND_LIST = 17//小程序tab2->推荐列表
        const val DISCOVER_RECENTLY_USED_LIST = 18 // discover 最近使用
        const val APP_MARKET_H5 = 19 // 应用市场 H5
    }
}
