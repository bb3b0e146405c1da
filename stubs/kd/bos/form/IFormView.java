// Platform stand-in.
package kd.bos.form;

import kd.bos.form.control.Control;
import kd.bos.mvc.form.FormModel;

public interface IFormView {
	FormModel getModel();

	<T extends Control> T getControl(String key);

	void showForm(FormShowParameter param);

	void showTipNotification(String message);

	<T> T getService(Class<T> type);

	FormShowParameter getFormShowParameter();

	void updateView();

	void download(String url);
}
