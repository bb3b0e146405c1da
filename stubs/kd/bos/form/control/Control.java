// Platform stand-in.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {
	private final List<AbstractFormPlugin> clickListeners = new ArrayList<>();
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void addClickListener(AbstractFormPlugin listener) {
		clickListeners.add(listener);
	}

	public void click() {
		clickListeners.forEach(l -> l.click(new EventObject(this)));
	}
}
