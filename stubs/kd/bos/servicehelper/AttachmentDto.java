// Platform stand-in.
package kd.bos.servicehelper;

public class AttachmentDto {
	private final String resourcePath;

	public AttachmentDto(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public String getResourcePath() {
		return resourcePath;
	}
}
