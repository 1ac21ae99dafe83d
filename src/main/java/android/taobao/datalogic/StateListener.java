package android.taobao.datalogic;

/**
 * Request lifecycle callbacks: startReceive, then dataReceived and loadFinish, or error.
 */
public interface StateListener {
	public static final int ERROR_WRONGDATA = -1;
	public static final int LOAD_TIMEOUT = -2;
	
	// call this method when start a request
	public void startReceive();
	// call this when data from network has come
	public void dataReceived();
	// call this when the data display is finished
    public void loadFinish();
    // call this when error happened
    public void error(String errorCode, String erroMsg);
    
    public void needUpdateSelection(int col, int index, int arrow);
}
