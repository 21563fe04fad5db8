/*
 * Builds and caches one MessageSchema per message class, shared through the INSTANCE singleton.
 * schemaFor checks the class, asks the inner factory of messageInfoFactory for its MessageInfo,
 * then builds a DescriptorSchema when that info uses a descriptor, or a StandardSchema otherwise.
 * The field factory and accessor are chosen by whether the class extends MessageBase and by its
 * syntax. The concurrent map lets callers on any thread share the first schema stored for each
 * class.
 */
package app.schema;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A registry of {@link MessageSchema} instances for retrieving the appropriate schema for a given
 * class of message.
 */
public final class SchemaRegistry {

  /**
   * The global singleton instance of this class.
   *
   * @see #schemaFor(Class)
   */
  public static final SchemaRegistry INSTANCE = new SchemaRegistry();

  /** Cache of {@link MessageSchema} indexed by message class. */
  public final ConcurrentHashMap<Class<?>, MessageSchema> schemas =
      new ConcurrentHashMap<Class<?>, MessageSchema>();

  /**
   * Set once in the constructor; its inner factory supplies the MessageInfo that decides which
   * kind of schema is built.
   */
  public final SchemaFactory messageInfoFactory;

  /**
   * Get a schema for the given type.
   *
   * @param messageType the type of message to get the schema for.
   * @return either a new instance of {@link MessageSchema} for the message or a previously created
   *     cached instance.
   */
  public final MessageSchema schemaFor(Class messageType) {
    Charset charset = Charsets.UTF_8;
    if (messageType == null) {
      throw new NullPointerException("messageType");
    }

    // A cached schema is returned at once, and the build below is skipped.
    MessageSchema schema = schemas.get(messageType);
    if (schema == null) {
      SchemaFactory schemaFactory = this.messageInfoFactory;
      Class generatedClass = SchemaBuilders.generatedMessageClass;
      // A class outside MessageBase must extend SchemaBuilders.generatedMessageClass; when that
      // class is null the check is skipped and any class is accepted.
      if (!MessageBase.class.isAssignableFrom(messageType)) {
        Class requiredBase = SchemaBuilders.generatedMessageClass;
        if (requiredBase != null && !requiredBase.isAssignableFrom(messageType)) {
          throw new IllegalArgumentException(
              "Message classes must extend GeneratedMessage or GeneratedMessageLite");
        }
      }

      MessageInfo messageInfo = schemaFactory.factory.messageInfoFor(messageType);
      boolean usesDescriptor = messageInfo.usesDescriptor();
      boolean isMessageBase = MessageBase.class.isAssignableFrom(messageType);

      // Four cases: descriptor or not, crossed with whether the class extends MessageBase.
      if (usesDescriptor) {
        if (isMessageBase) {
          MessageFieldFactory messageFieldFactory = SchemaBuilders.messageFieldFactory;
          FieldAccessor fieldAccessor = RuntimeSupport.fieldAccessor;
          Message defaultInstance = messageInfo.getDefaultInstance();
          schema = new DescriptorSchema(messageFieldFactory, fieldAccessor, defaultInstance);
        } else {
          LiteMessageFactory liteMessageFactory = SchemaBuilders.liteMessageFactory;
          UnsafeAccessor unsafeAccessor = RuntimeSupport.unsafeAccessor;
          // The lite path needs the unsafe accessor, so it fails here rather than building a
          // schema that could not reach fields.
          if (unsafeAccessor == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
          }
          Message defaultInstance = messageInfo.getDefaultInstance();
          schema = new DescriptorSchema(liteMessageFactory, unsafeAccessor, defaultInstance);
        }
      } else {
        ListFieldSupport listFieldSupport;
        LiteMessageFactory fieldFactory;
        UnsafeAccessor accessor;
        if (isMessageBase) {
          // getSyntax() of 2 gives 1, so the else branch runs with a null accessor; any other
          // value, such as 1 (0 != 1), uses the field accessor.
          if (messageInfo.getSyntax() - 1 != 1) {
            int wireFormat = WireFormat.DEFAULT;
            listFieldSupport = ListFieldSupport.forBase;
            fieldFactory = SchemaBuilders.messageFieldFactory;
            accessor = RuntimeSupport.fieldAccessor;
          } else {
            int wireFormat = WireFormat.DEFAULT;
            listFieldSupport = ListFieldSupport.forBase;
            MessageFieldFactory messageFieldFactory = SchemaBuilders.messageFieldFactory;
            accessor = null;
            fieldFactory = messageFieldFactory;
          }
          int modeFlags = ModeFlags.DEFAULT;
        } else {
          if (messageInfo.getSyntax() - 1 != 1) {
            int wireFormat = WireFormat.DEFAULT;
            listFieldSupport = ListFieldSupport.standard;
            fieldFactory = SchemaBuilders.liteMessageFactory;
            accessor = RuntimeSupport.unsafeAccessor;
            if (accessor == null) {
              throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
            }
          } else {
            int wireFormat = WireFormat.DEFAULT;
            listFieldSupport = ListFieldSupport.standard;
            fieldFactory = SchemaBuilders.liteMessageFactory;
            accessor = null;
          }
          int modeFlags = ModeFlags.DEFAULT;
        }
        // The list support, factory and accessor chosen in the branches above are passed in
        // together.
        schema = StandardSchema.newSchema(messageInfo, listFieldSupport, fieldFactory, accessor);
      }

      // Two threads may both build a schema; only the first one stored is kept, and the later
      // caller gets that one.
      MessageSchema previous = schemas.putIfAbsent(messageType, schema);
      if (previous != null) {
        return previous;
      }
    }
    return schema;
  }

  public SchemaRegistry() {
    this.messageInfoFactory = new SchemaFactory();
  }
}
