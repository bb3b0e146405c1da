// Platform stand-in.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {
	private String formId;
	private ShowType showType;
	private Map<String, Object> customParams = new HashMap<>();

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	/** One class serves as the parameter and its open style. */
	public FormShowParameter getOpenStyle() {
		return this;
	}

	public ShowType getShowType() {
		return showType;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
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
		return formId + " " + showType + " " + customParams;
	}
}
