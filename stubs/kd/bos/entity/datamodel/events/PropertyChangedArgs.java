// Platform stand-in.
package kd.bos.entity.datamodel.events;

import kd.bos.entity.property.Property;

public class PropertyChangedArgs {
	private final Property property;
	private final ChangeData[] changeSet;

	/**
	 * Builds one change holding only the new value; the platform's change also carries the row
	 * index, the row's entity and the old value.
	 */
	public PropertyChangedArgs(String fieldName, Object newValue) {
		this.property = new Property(fieldName);
		this.changeSet = new ChangeData[] {new ChangeData(newValue)};
	}

	public Property getProperty() {
		return property;
	}

	public ChangeData[] getChangeSet() {
		return changeSet;
	}

	public static class ChangeData {
		private final Object newValue;

		ChangeData(Object newValue) {
			this.newValue = newValue;
		}

		public Object getNewValue() {
			return newValue;
		}
	}
}
