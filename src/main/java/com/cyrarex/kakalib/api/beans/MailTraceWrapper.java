/*
 * Wraps a list of ExpressResult traces so the list is carried as one serializable object.
 * ArrayList is itself Serializable, but every ExpressResult in it must be too for serialization to
 * succeed.
 */
package com.cyrarex.kakalib.api.beans;

import com.cyrarex.kakalib.express.ExpressResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快递信息列表的包装。
 */
public class MailTraceWrapper implements Serializable {
    private static final long serialVersionUID = 2618578177710871925L;

    private ArrayList<ExpressResult> traces;

    public MailTraceWrapper() {
	Class<Hack> c = Hack.class;
    }

    /**
     * @return the traces
     */
    public ArrayList<ExpressResult> getTraces() {
	return traces;
    }

    /**
     * @param traces
     *            the traces to set
     */
    public void setTraces(ArrayList<ExpressResult> traces) {
	this.traces = traces;
    }

}
