package com.ralvador.library.im.sdk.model;

/**
 * 推送消息体: sn 是对应请求的流水号, dt 是消息数据.
 */
public class MessageBodyModel {

    public String sn;
    public DtModel dt;

    /**
     * 消息数据, cty 是内容类型(6 为频道推送), cdt 是内容.
     */
    public static class DtModel {
        public int cty;
        public CdtModel cdt;
    }

    /**
     * 推送内容: cid 频道 id, erno 错误码, msg 消息文本.
     */
    public static class CdtModel {
        public int cid;
        public int erno;
        public String msg;
    }
}
