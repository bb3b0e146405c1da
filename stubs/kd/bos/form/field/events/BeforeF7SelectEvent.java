// Platform stand-in.
package kd.bos.form.field.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.property.Property;
import kd.bos.form.FormShowParameter;
import kd.bos.orm.query.QFilter;

public class BeforeF7SelectEvent {
	private final Property property;
	private final FormShowParameter formShowParameter;
	private final List<QFilter> customQFilters = new ArrayList<>();

	public BeforeF7SelectEvent(String fieldName, FormShowParameter formShowParameter) {
		this.property = new Property(fieldName);
		this.formShowParameter = formShowParameter;
	}

	public Property getProperty() {
		return property;
	}

	public FormShowParameter getFormShowParameter() {
		return formShowParameter;
	}

	public List<QFilter> getCustomQFilters() {
		return customQFilters;
	}

	public void addCustomQFilter(QFilter filter) {
		customQFilters.add(filter);
	}
}
