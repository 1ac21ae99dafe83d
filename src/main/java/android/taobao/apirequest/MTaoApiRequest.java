/*
 * Turns the collected data parameters into a single JSON-like "data" request parameter, passing it
 * first through a convertor when one is set.
 */
package android.taobao.apirequest;

import java.util.Map;

public class MTaoApiRequest extends TaoApiRequest{
	private ApiProxy.DataStrConvertor mConvertor;
	void setConvertor(ApiProxy.DataStrConvertor convert){
		this.mConvertor = convert;
	}
	
	@Override
	protected void processDataParam() {

		String dataStr =  converMapToDataString(dataParams);

		super.addParams("data", mConvertor != null ? mConvertor.convert(dataStr) : dataStr);
	}
	
	/**
	 * Keys are quoted but values are appended raw, so string values must already carry their own
	 * quotes, and pairs with a null key or value are skipped. Example: a=1 and b="x" give
	 * {"a":1,"b":"x"}, in keySet order.
	 */
	private String converMapToDataString(Map<String,String> dataParam){
		StringBuilder valueBuilder = new StringBuilder();
		String str = "{";
		if (dataParam != null && dataParam.size() > 0) {
			for (String key : dataParam.keySet()) {
				String value = dataParam.get(key);
				if(key != null && value != null){
					valueBuilder.append("\"");
					valueBuilder.append(key);
					valueBuilder.append("\"");
					valueBuilder.append(":");
					valueBuilder.append(value);
					valueBuilder.append(",");
				}
			}
			// Drops the trailing comma; an empty or all-null map yields "{}".
			if (valueBuilder.toString().length() > 1) {
				str += valueBuilder.substring(0,	valueBuilder.toString().length() - 1);;

			}
		}
		str += "}";
		return str;
	}
}
