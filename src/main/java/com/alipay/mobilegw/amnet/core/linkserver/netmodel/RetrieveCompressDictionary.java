/*
 * Carries seven optional fields as a Wire protobuf message: an enum zip type, an unsigned integer
 * named direct, four strings and a byte payload. Fields are filled by tag through fillTagValue or
 * copied by the copy constructor. equals and hashCode walk the fields in tag order 1 to 7, and
 * hashCode caches its result in the inherited field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RetrieveCompressDictionary extends Message {

    /**
     * No constructor assigns these defaults, including ZSTD and ByteString.EMPTY, so every field
     * starts null.
     */
    public static final String DEFAULT_DICTIONARY_ID = "";
    public static final SupportedCA DEFAULT_ZIP_TYPE = SupportedCA.ZSTD;
    public static final Integer DEFAULT_DIRECT = Integer.valueOf(0);
    public static final String DEFAULT_SHA256_DIGEST = "";
    public static final String DEFAULT_SERVER_RESPONSE_TIME = "";
    public static final String DEFAULT_EXPIRE_TIME = "";
    public static final ByteString DEFAULT_GZIPED_DICTIONARY = ByteString.EMPTY;
    /**
     * Tag order is zip_type 1, direct 2, dictionary_id 3, sha256_digest 4, server_response_time 5,
     * expire_time 6 and gziped_dictionary 7. The copy constructor, equals and hashCode all follow
     * this order.
     */
    public static final int TAG_DICTIONARY_ID = 3;
    public static final int TAG_DIRECT = 2;
    public static final int TAG_EXPIRE_TIME = 6;
    public static final int TAG_GZIPED_DICTIONARY = 7;
    public static final int TAG_SERVER_RESPONSE_TIME = 5;
    public static final int TAG_SHA256_DIGEST = 4;
    public static final int TAG_ZIP_TYPE = 1;
    @ProtoField(tag = TAG_DICTIONARY_ID, type = Datatype.STRING)
    public String dictionary_id;
    /**
     * Held in a signed Integer, so UINT32 values above 2147483647 appear negative.
     */
    @ProtoField(tag = TAG_DIRECT, type = Datatype.UINT32)
    public Integer direct;
    @ProtoField(tag = TAG_EXPIRE_TIME, type = Datatype.STRING)
    public String expire_time;
    /**
     * An okio ByteString, which is immutable and compared by content in equals.
     */
    @ProtoField(tag = TAG_GZIPED_DICTIONARY, type = Datatype.BYTES)
    public ByteString gziped_dictionary;
    @ProtoField(tag = TAG_SERVER_RESPONSE_TIME, type = Datatype.STRING)
    public String server_response_time;
    @ProtoField(tag = TAG_SHA256_DIGEST, type = Datatype.STRING)
    public String sha256_digest;
    @ProtoField(tag = TAG_ZIP_TYPE, type = Datatype.ENUM)
    public SupportedCA zip_type;

    /**
     * Shares the source's field references; String, ByteString, Integer and enum values are
     * immutable. A null source leaves every field null.
     */
    public RetrieveCompressDictionary(RetrieveCompressDictionary retrieveCompressDictionary) {
        super();
        if (retrieveCompressDictionary != null) {
            this.zip_type = retrieveCompressDictionary.zip_type;
            this.direct = retrieveCompressDictionary.direct;
            this.dictionary_id = retrieveCompressDictionary.dictionary_id;
            this.sha256_digest = retrieveCompressDictionary.sha256_digest;
            this.server_response_time = retrieveCompressDictionary.server_response_time;
            this.expire_time = retrieveCompressDictionary.expire_time;
            this.gziped_dictionary = retrieveCompressDictionary.gziped_dictionary;
        }
    }

    public RetrieveCompressDictionary() {
    }

    /**
     * Stores value in the field for tag and returns this. A tag outside 1 to 7 is ignored and null
     * clears the field. A value of the wrong type, such as a byte[] for tag 7 instead of a
     * ByteString, throws ClassCastException.
     */
    public RetrieveCompressDictionary fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ZIP_TYPE:
                this.zip_type = (SupportedCA) value;
                break;
            case TAG_DIRECT:
                this.direct = (Integer) value;
                break;
            case TAG_DICTIONARY_ID:
                this.dictionary_id = (String) value;
                break;
            case TAG_SHA256_DIGEST:
                this.sha256_digest = (String) value;
                break;
            case TAG_SERVER_RESPONSE_TIME:
                this.server_response_time = (String) value;
                break;
            case TAG_EXPIRE_TIME:
                this.expire_time = (String) value;
                break;
            case TAG_GZIPED_DICTIONARY:
                this.gziped_dictionary = (ByteString) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RetrieveCompressDictionary)) {
            return false;
        }
        RetrieveCompressDictionary retrieveCompressDictionary = (RetrieveCompressDictionary) obj;
        // Returns true only when all seven pairs match; the first mismatch ends the disjunction
        // and yields false.
        return (!equals(this.zip_type, retrieveCompressDictionary.zip_type) || !equals(this.direct, retrieveCompressDictionary.direct) || !equals(this.dictionary_id, retrieveCompressDictionary.dictionary_id) || !equals(this.sha256_digest, retrieveCompressDictionary.sha256_digest) || !equals(this.server_response_time, retrieveCompressDictionary.server_response_time) || !equals(this.expire_time, retrieveCompressDictionary.expire_time) || !equals(this.gziped_dictionary, retrieveCompressDictionary.gziped_dictionary)) ? false : true;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // zip_type is an enum whose identity hash can change between runs, so the result is stable
        // only within one process.
        i = this.zip_type != null ? this.zip_type.hashCode() : 0;
        i = (i * 37) + (this.direct != null ? this.direct.hashCode() : 0);
        i = (i * 37) + (this.dictionary_id != null ? this.dictionary_id.hashCode() : 0);
        i = (i * 37) + (this.sha256_digest != null ? this.sha256_digest.hashCode() : 0);
        i = (i * 37) + (this.server_response_time != null ? this.server_response_time.hashCode() : 0);
        i = (i * 37) + (this.expire_time != null ? this.expire_time.hashCode() : 0);
        // Example with only direct = 1 set: the total becomes 1, then is multiplied by 37 five
        // times to reach 37, 1369, 50653, 1874161 and 69343957.
        i = (i * 37) + (this.gziped_dictionary != null ? this.gziped_dictionary.hashCode() : 0);
        this.hashCode = i;
        return i;
    }
}
