// Platform stand-in.
package kd.bos.list.plugin;

import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractListPlugin extends AbstractFormPlugin {
	public void filterContainerInit(FilterContainerInitArgs args) {
	}

	public void billListHyperLinkClick(HyperLinkClickArgs args) {
	}
}
