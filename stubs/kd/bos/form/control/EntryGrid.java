// Platform stand-in.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public class EntryGrid extends Control {
	private final List<HyperLinkClickListener> listeners = new ArrayList<>();

	public void addHyperClickListener(HyperLinkClickListener listener) {
		listeners.add(listener);
	}

	public void hyperLinkClick(String fieldName, int row) {
		listeners.forEach(l -> l.hyperLinkClick(new HyperLinkClickEvent(fieldName, row)));
	}
}
