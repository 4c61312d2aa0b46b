package yes.objects;

/**
 * Marker of the serializable objects of the API.
 */
public interface YESSerializableObject extends java.io.Serializable {
}
