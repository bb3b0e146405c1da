// Platform stand-in.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {
	private final OpenStyle openStyle = new OpenStyle();
	private String formId;
	private Map<String, Object> customParams = new HashMap<>();

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public OpenStyle getOpenStyle() {
		return openStyle;
	}

	public Map<String, Object> getCustomParams() {
		return customParams;
	}

	public void setCustomParams(Map<String, Object> customParams) {
		this.customParams = customParams;
	}

	public void setCustomParam(String key, Object value) {
		customParams.put(key, value);
	}

	@Override
	public String toString() {
		return formId + " " + openStyle.getShowType() + " " + customParams;
	}

	public static class OpenStyle {
		private ShowType showType;

		public ShowType getShowType() {
			return showType;
		}

		public void setShowType(ShowType showType) {
			this.showType = showType;
		}
	}
}
