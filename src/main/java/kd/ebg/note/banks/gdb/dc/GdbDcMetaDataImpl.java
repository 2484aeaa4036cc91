package kd.ebg.note.banks.gdb.dc;

/**
 * 广发银行直连票据元数据
 */
public class GdbDcMetaDataImpl {
    // 客户配置的银行公钥文件在证书库中的键
    public static final String PublicKey = "gdb_dc_bank_public_key";
    // 报文字符集的银行参数名
    public static final String CHARSET_NOTE = "charset_note";
}
