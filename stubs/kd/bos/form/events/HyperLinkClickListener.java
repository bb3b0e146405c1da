// Platform stand-in.
package kd.bos.form.events;

public interface HyperLinkClickListener {
	void hyperLinkClick(HyperLinkClickEvent e);
}
