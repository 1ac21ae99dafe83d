/*
 * Carries a Wire protobuf message with three optional public fields: an MmtpError enum at tag 1,
 * an unsigned 64-bit err_seq at tag 2 and a SupportedCAEnum value at tag 3. Instances are filled
 * either by the copy constructor or by calling fillTagValue once per decoded tag, and equals and
 * hashCode compare and fold the three fields in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MmtpAlert extends Message {

    public static final MmtpError    DEFAULT_MMTP_ERROR  = MmtpError.UNCOMPRESS_FAILED;
    public static final Long         DEFAULT_ERR_SEQ     = 0L;
    public static final SupportedCAEnum DEFAULT_CA          = SupportedCAEnum.ZSTD;

    public static final int TAG_CA         = 3;
    public static final int TAG_ERR_SEQ    = 2;
    public static final int TAG_MMTP_ERROR = 1;

    @ProtoField(tag = TAG_MMTP_ERROR, type = Message.Datatype.ENUM)
    public MmtpError    mmtp_error;

    @ProtoField(tag = TAG_ERR_SEQ, type = Message.Datatype.UINT64)
    public Long      err_seq;

    @ProtoField(tag = TAG_CA, type = Message.Datatype.ENUM)
    public SupportedCAEnum ca;

    /**
     * Copies the three references from builder; a null builder returns an instance whose fields
     * are all null.
     */
    public MmtpAlert(MmtpAlert builder) {
        super();
        if (builder == null)
            return;
        this.mmtp_error = builder.mmtp_error;
        this.err_seq = builder.err_seq;
        this.ca = builder.ca;
    }

    public MmtpAlert() {

    }

    /**
     * Stores value in the field that matches tag and returns this so calls can be chained. An
     * unknown tag changes nothing, and a value of the wrong type throws ClassCastException at the
     * cast.
     */
    public MmtpAlert fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_MMTP_ERROR:
                this.mmtp_error = (MmtpError) value;
                break;
            case TAG_ERR_SEQ:
                this.err_seq = (Long) value;
                break;
            case TAG_CA:
                this.ca = (SupportedCAEnum) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof MmtpAlert))
            return false;
        MmtpAlert o = (MmtpAlert) other;
        return equals(this.mmtp_error, o.mmtp_error) && equals(this.err_seq, o.err_seq)
               && equals(this.ca, o.ca);
    }

    @Override
    public int hashCode() {
        // The result is cached in the hashCode field inherited from Message, and 0 counts as not
        // yet computed. Example: with only err_seq = 5L the steps give 0, then 0*37+5 = 5, then
        // 5*37+0 = 185.
        int result = hashCode;
        if (result == 0) {
            result = mmtp_error != null ? mmtp_error.hashCode() : 0;
            result = result * 37 + (err_seq != null ? err_seq.hashCode() : 0);
            result = result * 37 + (ca != null ? ca.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
