/*
 * Declares no fields; unlike its neighbours it extends ToString instead of implementing
 * Serializable itself.
 */
package com.norriria.bkmportal.request.transfer;

import com.norriria.mrpc.util.ToString;

public class TransferCheckBeforeRequest extends ToString {

}
