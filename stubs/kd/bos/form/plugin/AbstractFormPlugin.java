// Platform stand-in.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.mvc.form.FormModel;

public abstract class AbstractFormPlugin {
	private IFormView view;

	public void setView(IFormView view) {
		this.view = view;
	}

	public IFormView getView() {
		return view;
	}

	public FormModel getModel() {
		return view.getModel();
	}

	public <T extends Control> T getControl(String key) {
		return view.getControl(key);
	}

	public void addClickListeners(String... keys) {
		for (String key : keys) {
			getControl(key).addClickListener(this);
		}
	}

	public void registerListener(EventObject e) {
	}

	public void afterCreateNewData(EventObject e) {
	}

	public void beforeBindData(EventObject e) {
	}

	public void afterBindData(EventObject e) {
	}

	public void click(EventObject e) {
	}

	public void propertyChanged(PropertyChangedArgs e) {
	}

	public void beforeDoOperation(BeforeDoOperationEventArgs e) {
	}

	public void afterDoOperation(AfterDoOperationEventArgs e) {
	}
}
