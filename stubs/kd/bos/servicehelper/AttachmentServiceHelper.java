// Platform stand-in.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Attachments per form id, pk (as text) and panel key; an attachment's pk is its index in ALL. */
public class AttachmentServiceHelper {
	private static final List<AttDto> ALL = new ArrayList<>();
	private static final Map<String, List<AttDto>> PANELS = new HashMap<>();
	private static final Map<String, byte[]> FILES = new HashMap<>();

	/** A user uploads a file into a form's attachment panel. */
	public static void upload(String formId, Object pk, String panel, String path, byte[] bytes) {
		FILES.put(path, bytes);
		AttDto att = new AttDto();
		att.setPath(path);
		att.setAttKey(panel);
		att.setSize(bytes.length);
		add(formId, pk, att);
	}

	private static void add(String formId, Object pk, AttDto att) {
		ALL.add(att);
		PANELS.computeIfAbsent(formId + "|" + pk + "|" + att.getAttKey(), k -> new ArrayList<>()).add(att);
	}

	public static List<Map<String, Object>> getAttachments(String formId, Object pk, String panel) {
		return PANELS.getOrDefault(formId + "|" + pk + "|" + panel, new ArrayList<>()).stream()
				.map(a -> Map.<String, Object>of("attPkId", ALL.indexOf(a), "path", a.getPath(), "size", a.getSize()))
				.collect(Collectors.toList());
	}

	public static AttachmentDto getAttachmentInfoByAttPk(Object attPkId) {
		return new AttachmentDto(ALL.get((Integer) attPkId).getPath());
	}

	public static long getFileSizeByPath(String path) {
		return FILES.get(path).length;
	}

	public static void remove(String formId, Object pk) {
		PANELS.keySet().removeIf(k -> k.startsWith(formId + "|" + pk + "|"));
	}

	public static Map<String, Object> genBindingParam(String formId, String pk, List<AttDto> atts) {
		return Map.of("formId", formId, "pk", pk, "atts", atts);
	}

	@SuppressWarnings("unchecked")
	public static void bindingAttachment(Map<String, Object> param) {
		for (AttDto att : (List<AttDto>) param.get("atts")) {
			add((String) param.get("formId"), param.get("pk"), att);
		}
	}
}
