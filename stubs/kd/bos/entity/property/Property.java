// Platform stand-in.
package kd.bos.entity.property;

/** A field of a form's data, as events name it. */
public class Property {
	private final String name;

	public Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
