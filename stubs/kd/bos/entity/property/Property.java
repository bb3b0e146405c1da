// Platform stand-in.
package kd.bos.entity.property;

public class Property {
	private final String name;

	public Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
