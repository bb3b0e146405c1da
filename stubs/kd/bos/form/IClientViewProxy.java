// Platform stand-in.
package kd.bos.form;

public interface IClientViewProxy {
}
