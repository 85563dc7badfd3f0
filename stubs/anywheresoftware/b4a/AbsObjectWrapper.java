// Stand-in for the B4A runtime's AbsObjectWrapper: a typed holder of the Android object it wraps.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object object) {
		@SuppressWarnings("unchecked")
		AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) wrapper;
		w.setObject(object);
		return wrapper;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public T getObject() {
		if (object == null)
			throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
		return object;
	}

	public T getObjectOrNull() {
		return object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
