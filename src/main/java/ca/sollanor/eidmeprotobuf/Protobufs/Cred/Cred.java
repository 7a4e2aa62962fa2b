/*
 * Defines three nested protobuf message types: Credentials holds an ordered list of Credential;
 * each Credential holds text fields, an image byte string, a fixed32 flags word and an ordered
 * list of Item; each Item holds an id, a description, a Type enum number, a byte value, flags and
 * an update time. The static block of the outer class builds the file descriptor and the
 * per-message accessor tables, which the nested classes read for reflection. Each message is
 * filled through its Builder, which marks the fields it has set in bitField0_; buildPartial then
 * copies only those fields into a new message. Parsing goes through each class's PARSER, which
 * runs a Builder's mergeFrom(CodedInputStream) tag loop and, on failure, attaches the fields read
 * so far to the exception. Serialization skips fields at their default value, writes the rest in
 * field-number order, and caches the computed size.
 */
package ca.sollanor.eidmeprotobuf.Protobufs.Cred;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds the shared descriptor state and cannot be instantiated. Nested classes read its static
 * fields, so the JVM runs this class's static block before any of them can use a descriptor or an
 * accessor table.
 */
public final class Cred {
    /**
     * Descriptor and accessor-table pairs for the three message types. Each is assigned exactly
     * once in the static block below and is read through the nested getDescriptor and
     * internalGetFieldAccessorTable methods.
     */
    private static final Descriptors.Descriptor internal_static_Cred_Credential_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_Cred_Credential_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_Cred_Credentials_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_Cred_Credentials_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_Cred_Item_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_Cred_Item_fieldAccessorTable;
    /**
     * This field is not final, but it is assigned only in the static block and is then exposed
     * through getDescriptor.
     */
    private static Descriptors.FileDescriptor descriptor;

    private Cred() {
    }

    static {
        // Fails class initialization if the protobuf runtime on the classpath is not compatible
        // with the runtime these classes expect.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "", Cred.class.getName());
        // Builds the file descriptor with no dependency files; every message and enum descriptor
        // used below is taken from it.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""}, new Descriptors.FileDescriptor[0]);
        // Message types are indexed in the descriptor's declaration order: index 0 is Item, 1 is
        // Credential and 2 is Credentials. A wrong index would bind a class to another message's
        // fields.
        Descriptors.Descriptor itemDescriptor = descriptor.getMessageTypes().get(0);
        internal_static_Cred_Item_descriptor = itemDescriptor;
        // Each name becomes a pair of reflective accessors when ensureFieldAccessorsInitialized
        // first runs; for example, "UpdateTime" is matched to getUpdateTime and setUpdateTime. The
        // list is positional, with one entry per field in the descriptor's order.
        internal_static_Cred_Item_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(itemDescriptor, new String[]{"", "Description", "Type", "Value", "Flags", "UpdateTime"});
        Descriptors.Descriptor credentialDescriptor = descriptor.getMessageTypes().get(1);
        internal_static_Cred_Credential_descriptor = credentialDescriptor;
        // Uses the same scheme for Credential. "Items" is a repeated field, so the table binds
        // list-style accessors such as getItemsList, getItemsCount and getItems(int).
        internal_static_Cred_Credential_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(credentialDescriptor, new String[]{"", "Description", "Tags", "Image", "Flags", "Items"});
        Descriptors.Descriptor credentialsDescriptor = descriptor.getMessageTypes().get(2);
        internal_static_Cred_Credentials_descriptor = credentialsDescriptor;
        // Credentials has a single repeated field, bound by the one name here.
        internal_static_Cred_Credentials_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(credentialsDescriptor, new String[]{"Credentials"});
        // Runs last, after every message descriptor has been looked up, and resolves the language
        // features of every contained type so that later reflective reads see settled values.
        descriptor.resolveAllFeaturesImmutable();
    }

    /**
     * The file declares no extensions, so nothing is added to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the lite overload, so passing a full ExtensionRegistry also adds nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Read-only view implemented by both Credential and Credential.Builder, so code that only
     * reads can accept either a built message or a builder that is still being filled.
     */
    public interface CredentialOrBuilder extends MessageOrBuilder {
        List<String> findInitializationErrors();

        @Override
        Map<Descriptors.FieldDescriptor, Object> getAllFields();

        @Override
        Message getDefaultInstanceForType();

        String getDescription();

        ByteString getDescriptionBytes();

        @Override
        Descriptors.Descriptor getDescriptorForType();

        @Override
        Object getField(Descriptors.FieldDescriptor field);

        int getFlags();

        String getId();

        ByteString getIdBytes();

        /**
         * The image is returned as raw bytes with no UTF-8 check, unlike the string getters, which
         * have a Bytes twin.
         */
        ByteString getImage();

        String getInitializationErrorString();

        /**
         * Index-based reads delegate to a Java List, so an index outside 0 to getItemsCount() - 1
         * throws IndexOutOfBoundsException.
         */
        Item getItems(int i);

        int getItemsCount();

        List<Item> getItemsList();

        ItemOrBuilder getItemsOrBuilder(int i);

        List<? extends ItemOrBuilder> getItemsOrBuilderList();

        Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

        Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

        int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

        String getTags();

        ByteString getTagsBytes();

        @Override
        UnknownFieldSet getUnknownFields();

        @Override
        boolean hasField(Descriptors.FieldDescriptor field);

        boolean hasOneof(Descriptors.OneofDescriptor oneof);

        @Override
        boolean isInitialized();
    }

    /**
     * Read-only view shared by Credentials and its builder. Apart from reflection, the only data
     * it exposes is the repeated Credential list.
     */
    public interface CredentialsOrBuilder extends MessageOrBuilder {
        List<String> findInitializationErrors();

        @Override
        Map<Descriptors.FieldDescriptor, Object> getAllFields();

        Credential getCredentials(int i);

        int getCredentialsCount();

        List<Credential> getCredentialsList();

        CredentialOrBuilder getCredentialsOrBuilder(int i);

        List<? extends CredentialOrBuilder> getCredentialsOrBuilderList();

        @Override
        Message getDefaultInstanceForType();

        @Override
        Descriptors.Descriptor getDescriptorForType();

        @Override
        Object getField(Descriptors.FieldDescriptor field);

        String getInitializationErrorString();

        Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

        Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

        int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

        @Override
        UnknownFieldSet getUnknownFields();

        @Override
        boolean hasField(Descriptors.FieldDescriptor field);

        boolean hasOneof(Descriptors.OneofDescriptor oneof);

        @Override
        boolean isInitialized();
    }

    /**
     * Read-only view shared by Item and Item.Builder.
     */
    public interface ItemOrBuilder extends MessageOrBuilder {
        List<String> findInitializationErrors();

        @Override
        Map<Descriptors.FieldDescriptor, Object> getAllFields();

        @Override
        Message getDefaultInstanceForType();

        String getDescription();

        ByteString getDescriptionBytes();

        @Override
        Descriptors.Descriptor getDescriptorForType();

        @Override
        Object getField(Descriptors.FieldDescriptor field);

        int getFlags();

        String getId();

        ByteString getIdBytes();

        String getInitializationErrorString();

        Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

        Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

        int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

        /**
         * getType maps the stored number to an enum constant and gives UNRECOGNIZED for numbers
         * with no constant. getTypeValue returns the stored number unchanged.
         */
        Item.Type getType();

        int getTypeValue();

        @Override
        UnknownFieldSet getUnknownFields();

        /**
         * The field is carried as fixed32 in a Java int, so values of 2^31 or more read back as
         * negative numbers.
         */
        int getUpdateTime();

        ByteString getValue();

        @Override
        boolean hasField(Descriptors.FieldDescriptor field);

        boolean hasOneof(Descriptors.OneofDescriptor oneof);

        @Override
        boolean isInitialized();
    }

    /**
     * Leaf message built only through Item.Builder or PARSER. It is then read through getters,
     * serialized by writeTo and embedded in Credential's repeated items field.
     */
    public static final class Item extends GeneratedMessage implements ItemOrBuilder {
        /**
         * Field numbers as they appear on the wire. A field's tag is its number shifted left three
         * bits, OR-ed with the wire type, so field 6 as fixed32 gives 6 * 8 + 5 = 53.
         */
        public static final int DESCRIPTION_FIELD_NUMBER = 2;
        public static final int FLAGS_FIELD_NUMBER = 5;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 3;
        public static final int UPDATE_TIME_FIELD_NUMBER = 6;
        public static final int VALUE_FIELD_NUMBER = 4;
        /**
         * DEFAULT_INSTANCE and PARSER are set once in the static block; the default instance has
         * every field at its zero value.
         */
        private static final Item DEFAULT_INSTANCE;
        private static final Parser<Item> PARSER;
        private static final long serialVersionUID = 0;
        /**
         * Holds either a String or a UTF-8 ByteString. The getters swap in the other form and
         * cache it, and volatile makes the swapped reference visible to other threads.
         */
        private volatile Object description_;
        private int flags_;
        private volatile Object id_;
        /**
         * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
         */
        private byte memoizedIsInitialized;
        private int type_;
        private int updateTime_;
        private ByteString value_;

        /**
         * Used by Builder.buildPartial. It sets every scalar to its default (type_ keeps the Java
         * default 0); buildPartial0 then overwrites only the fields whose builder bits are set.
         */
        private Item(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.id_ = "";
            this.description_ = "";
            ByteString byteString = ByteString.EMPTY;
            this.value_ = byteString;
            this.flags_ = 0;
            this.updateTime_ = 0;
            this.memoizedIsInitialized = -1;
        }

        /**
         * Creates the all-default instance stored in DEFAULT_INSTANCE: empty strings, empty bytes,
         * type 0 and zero integers.
         */
        private Item() {
            this.id_ = "";
            this.description_ = "";
            ByteString byteString = ByteString.EMPTY;
            this.value_ = byteString;
            this.flags_ = 0;
            this.updateTime_ = 0;
            this.memoizedIsInitialized = -1;
            this.type_ = 0;
            this.id_ = "";
            this.description_ = "";
            this.value_ = byteString;
        }

        /**
         * The same descriptor the outer class obtained at index 0.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return Cred.internal_static_Cred_Item_descriptor;
        }

        /**
         * Binds the reflective accessors on first use and returns the cached table after that;
         * reflective calls such as getField go through it.
         */
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Cred.internal_static_Cred_Item_fieldAccessorTable.ensureFieldAccessorsInitialized(Item.class, Builder.class);
        }

        /**
         * If id_ holds a ByteString, for example after a value set through setIdBytes was merged
         * in, the first call decodes it as UTF-8 and stores the String, so later calls return it
         * directly.
         */
        public String getId() {
            Object obj = this.id_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.id_ = s;
            return s;
        }

        /**
         * Reverse of getId: encodes a held String to UTF-8 once and caches the ByteString. A
         * following getId must then decode again, so alternating calls keep converting.
         */
        public ByteString getIdBytes() {
            Object obj = this.id_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.id_ = bytes;
            return bytes;
        }

        /**
         * Uses the same lazy String/ByteString caching as getId, applied to description_.
         */
        public String getDescription() {
            Object obj = this.description_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.description_ = s;
            return s;
        }

        public ByteString getDescriptionBytes() {
            Object obj = this.description_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.description_ = bytes;
            return bytes;
        }

        /**
         * Raw stored number, which may have no constant; a value of 9 read from the wire is kept
         * and returned here as 9.
         */
        public int getTypeValue() {
            return this.type_;
        }

        /**
         * Example: type_ 4 gives TOTP; type_ 9 makes forNumber return null, so UNRECOGNIZED is
         * returned instead of null.
         */
        public Type getType() {
            Type forNumber = Type.forNumber(this.type_);
            return forNumber == null ? Type.UNRECOGNIZED : forNumber;
        }

        /**
         * Returned as stored; a ByteString cannot be modified, so callers cannot alter the message
         * through it.
         */
        public ByteString getValue() {
            return this.value_;
        }

        public int getFlags() {
            return this.flags_;
        }

        public int getUpdateTime() {
            return this.updateTime_;
        }

        /**
         * Item has no required fields, so the first call records 1 and returns true.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field-number order and omits each one at its default (empty
         * string, empty bytes, type 0, zero int), so an all-default Item writes only its unknown
         * fields. Unknown fields read earlier are written back last, so they survive a parse
         * followed by a re-serialization.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!GeneratedMessage.isStringEmpty(this.id_)) {
                GeneratedMessage.writeString(output, 1, this.id_);
            }
            if (!GeneratedMessage.isStringEmpty(this.description_)) {
                GeneratedMessage.writeString(output, 2, this.description_);
            }
            // Type.UNKNOWN has number 0, so only type 0 is skipped; an unrecognized number such as
            // 9 is still written.
            if (this.type_ != Type.UNKNOWN.getNumber()) {
                output.writeEnum(3, this.type_);
            }
            if (!this.value_.isEmpty()) {
                output.writeBytes(4, this.value_);
            }
            int flags = this.flags_;
            if (flags != 0) {
                // A fixed32 value always takes four bytes after a one-byte tag, so any nonzero
                // flags value costs five bytes regardless of its magnitude.
                output.writeFixed32(5, flags);
            }
            int updateTime = this.updateTime_;
            if (updateTime != 0) {
                output.writeFixed32(6, updateTime);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Must produce exactly the byte count that writeTo emits, because callers size buffers and
         * length prefixes from it. memoizedSize of -1 means not yet computed, and the result is
         * cached. Example: id "ab" and flags 1 give (1 + 1 + 2) + (1 + 4) = 9 bytes.
         */
        public int getSerializedSize() {
            int size;
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int total = 0;
            if (!GeneratedMessage.isStringEmpty(this.id_)) {
                total = 0 + GeneratedMessage.computeStringSize(1, this.id_);
            }
            if (!GeneratedMessage.isStringEmpty(this.description_)) {
                total += GeneratedMessage.computeStringSize(2, this.description_);
            }
            if (this.type_ != Type.UNKNOWN.getNumber()) {
                total += CodedOutputStream.computeEnumSize(3, this.type_);
            }
            if (!this.value_.isEmpty()) {
                total += CodedOutputStream.computeBytesSize(4, this.value_);
            }
            int flags = this.flags_;
            if (flags != 0) {
                total += CodedOutputStream.computeFixed32Size(5, flags);
            }
            int updateTime = this.updateTime_;
            if (updateTime != 0) {
                // The last field's sum goes into size instead of total; the size of the unknown
                // fields is added next.
                size = total + CodedOutputStream.computeFixed32Size(6, updateTime);
            } else {
                size = total;
            }
            // Caching is valid because a built Item has no setters, so its size cannot change.
            int serializedSize = size + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Compares field by field. type_ is compared as a raw number, so Items holding 8 and 9
         * differ even though getType returns UNRECOGNIZED for both. Arguments that are not Items
         * go to the superclass comparison.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Item)) {
                return super.equals(obj);
            }
            Item item = (Item) obj;
            return getId().equals(item.getId()) && getDescription().equals(item.getDescription()) && this.type_ == item.type_ && getValue().equals(item.getValue()) && getFlags() == item.getFlags() && getUpdateTime() == item.getUpdateTime() && getUnknownFields().equals(item.getUnknownFields());
        }

        /**
         * memoizedHashCode of 0 means not yet computed, so a hash that happens to be 0 is
         * recomputed on every call.
         */
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            // Mixes the descriptor hash, then each field number with that field's value, using
            // multipliers 37 and 53. Equal Items therefore give equal hashes, as equals requires.
            int hashCode = ((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getId().hashCode()) * 37) + 2) * 53) + getDescription().hashCode()) * 37) + 3) * 53) + this.type_) * 37) + 4;
            int result = getUnknownFields().hashCode() + ((((((((((((hashCode * 53) + getValue().hashCode()) * 37) + 5) * 53) + getFlags()) * 37) + 6) * 53) + getUpdateTime()) * 29));
            this.memoizedHashCode = result;
            return result;
        }

        /**
         * The byte-oriented parseFrom overloads all use PARSER and report malformed input as
         * InvalidProtocolBufferException.
         */
        public static Item parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Item parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static Item parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static Item parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static Item parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static Item parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        /**
         * Stream variants go through parseWithIOException, which rethrows a wrapped stream
         * IOException as a plain IOException rather than as InvalidProtocolBufferException.
         */
        public static Item parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static Item parseFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one Item, so several
         * Items can follow one another on a single stream. Returns null when the stream is already
         * at its end.
         */
        public static Item parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static Item parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistryLite);
        }

        public static Item parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static Item parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistryLite);
        }

        /**
         * Instance route to newBuilder, used by reflective code that holds only a message.
         */
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * DEFAULT_INSTANCE.toBuilder() takes the shortcut branch and returns an empty Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only the prototype's non-default fields onto an empty builder, through
         * Builder.mergeFrom(Item).
         */
        public static Builder newBuilder(Item prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The merge is skipped for the default instance because it would copy nothing.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * The parent is notified when this nested builder changes, so an enclosing
         * Credential.Builder knows its state has changed.
         */
        protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Item getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Item> parser() {
            return PARSER;
        }

        public Parser<Item> getParserForType() {
            return PARSER;
        }

        public Item getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            // Order matters here: DEFAULT_INSTANCE must be set before any parsing, because PARSER
            // calls newBuilder, which calls DEFAULT_INSTANCE.toBuilder().
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "", Item.class.getName());
            Item item = new Item();
            DEFAULT_INSTANCE = item;
            // Builds through a fresh Builder and uses buildPartial rather than build, leaving the
            // initialization check to the public parse methods. On any failure, the fields read so
            // far are attached to the exception as its unfinished message.
            PARSER = new AbstractParser<Item>() {
                public Item parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Builder builder = Item.newBuilder();
                        try {
                            // mergeFrom throws its checked exceptions undeclared; this lets them be caught here
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            builder.mergeFrom(input, extensionRegistry);
                            return builder.buildPartial();
                        } catch (InvalidProtocolBufferException e) {
                            // A decoding error keeps its own message and gains the partly filled
                            // Item.
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (UninitializedMessageException e) {
                            // Converted to InvalidProtocolBufferException, so callers see a single
                            // exception type for bad input.
                            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            // Any other IOException from the input, such as a failing stream, is
                            // wrapped the same way.
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                        }
                    } catch (Throwable undeclared) {
                        // Passes the exception on unchanged, even though parsePartialFrom declares
                        // no checked exceptions.
                        throw sneakyThrow(undeclared);
                    }
                }

                // Rethrows a checked exception without declaring it
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
        }

        /**
         * Values of Item's type field; each constant's value is its wire number.
         */
        public enum Type implements ProtocolMessageEnum {
            UNKNOWN(0),
            EMAIL(1),
            ACCOUNT(2),
            PASSWORD(3),
            TOTP(4),
            HOTP(5),
            NOTES(6),
            URL(7),
            /**
             * UNRECOGNIZED is not a wire value. It stands for any stored number without a
             * constant, and its -1 is never written because getNumber throws for it.
             */
            UNRECOGNIZED(-1);
            
            /**
             * Constant ints that mirror the enum numbers, usable in switch statements over
             * getTypeValue().
             */
            public static final int ACCOUNT_VALUE = 2;
            public static final int EMAIL_VALUE = 1;
            public static final int HOTP_VALUE = 5;
            public static final int NOTES_VALUE = 6;
            public static final int PASSWORD_VALUE = 3;
            public static final int TOTP_VALUE = 4;
            public static final int UNKNOWN_VALUE = 0;
            public static final int URL_VALUE = 7;
            /**
             * internalValueMap is the number-to-constant lookup the library uses for this enum.
             * VALUES caches values() so descriptor lookups do not copy the array on every call.
             */
            private static final Internal.EnumLiteMap<Type> internalValueMap;
            private static final Type[] VALUES;
            private final int value;

            @Override // com.google.protobuf.Internal.EnumLite
            public final int getNumber() {
                // Throwing here means setType(Type.UNRECOGNIZED) fails with
                // IllegalArgumentException. An unknown number can be stored only through
                // setTypeValue or parsing.
                if (this != UNRECOGNIZED) {
                    return this.value;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this != UNRECOGNIZED) {
                    // Uses ordinal() as the descriptor index, so the constants must stay in the
                    // same order as the values in the descriptor, with UNRECOGNIZED last.
                    return getDescriptor().getValues().get(ordinal());
                }
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }

            /**
             * Same as forNumber, including returning null for unknown numbers.
             */
            @Deprecated
            public static Type valueOf(int number) {
                return forNumber(number);
            }

            /**
             * Example: 3 gives PASSWORD, 7 reaches the default branch and gives URL, and 8 or -1
             * give null; callers such as getType turn that null into UNRECOGNIZED.
             */
            public static Type forNumber(int number) {
                switch (number) {
                    case 0:
                        return UNKNOWN;
                    case 1:
                        return EMAIL;
                    case 2:
                        return ACCOUNT;
                    case 3:
                        return PASSWORD;
                    case 4:
                        return TOTP;
                    case 5:
                        return HOTP;
                    case 6:
                        return NOTES;
                    default:
                        if (number != 7) {
                            return null;
                        }
                        return URL;
                }
            }

            public static Internal.EnumLiteMap<Type> internalGetValueMap() {
                return internalValueMap;
            }

            public static Type valueOf(Descriptors.EnumValueDescriptor descriptor) {
                if (descriptor.getType() == getDescriptor()) {
                    // A descriptor index of -1 maps to UNRECOGNIZED; any other index picks the
                    // constant at that position, which again relies on the constant order matching
                    // the descriptor. A value belonging to another enum throws
                    // IllegalArgumentException.
                    return descriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[descriptor.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                // This enum is the first one nested in Item's descriptor.
                return Item.getDescriptor().getEnumTypes().get(0);
            }

            static {
                RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "", Type.class.getName());
                internalValueMap = new Internal.EnumLiteMap<Type>() {
                    @Override
                    public Type findValueByNumber(int number) {
                        return Type.forNumber(number);
                    }
                };
                // values() returns a new array on each call, so caching it once keeps valueOf from
                // allocating.
                VALUES = values();
            }

            private Type(int value) {
                this.value = value;
            }
        }

        /**
         * Mutable builder for Item. Setters record in bitField0_ which fields were touched, and
         * buildPartial copies just those into a new Item. One builder can produce many Items
         * because buildPartial copies values rather than handing over its own state.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements ItemOrBuilder {
            /**
             * Presence bits: 1 id, 2 description, 4 type, 8 value, 16 flags, 32 updateTime. The
             * clear methods remove them one at a time with masks such as -2, which keeps every bit
             * except 1.
             */
            private int bitField0_;
            private int flags_;
            private Object id_ = "";
            private Object description_ = "";
            private int type_ = 0;
            private ByteString value_ = ByteString.EMPTY;
            private int updateTime_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Cred.internal_static_Cred_Item_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Cred.internal_static_Cred_Item_fieldAccessorTable.ensureFieldAccessorsInitialized(Item.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            /**
             * Resets every field and every presence bit; super.clear also drops the unknown
             * fields.
             */
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.id_ = "";
                this.description_ = "";
                this.type_ = 0;
                this.value_ = ByteString.EMPTY;
                this.flags_ = 0;
                this.updateTime_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Cred.internal_static_Cred_Item_descriptor;
            }

            public Item getDefaultInstanceForType() {
                return Item.getDefaultInstance();
            }

            /**
             * Item.isInitialized always returns true, so build returns the same result as
             * buildPartial here.
             */
            public Item build() {
                Item result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * When no bit is set, the Item constructor's defaults already match, so the copy step
             * is skipped. onBuilt records that this state has been built, for parent change
             * tracking.
             */
            public Item buildPartial() {
                Item result = new Item(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            /**
             * Example: with bitField0_ = 5 (bits 1 and 4), only id_ and type_ are copied; the
             * other fields keep the defaults the constructor set.
             */
            private void buildPartial0(Item result) {
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) != 0) {
                    result.id_ = this.id_;
                }
                if ((from_bitField0_ & 2) != 0) {
                    result.description_ = this.description_;
                }
                if ((from_bitField0_ & 4) != 0) {
                    result.type_ = this.type_;
                }
                if ((from_bitField0_ & 8) != 0) {
                    result.value_ = this.value_;
                }
                if ((from_bitField0_ & 16) != 0) {
                    result.flags_ = this.flags_;
                }
                if ((from_bitField0_ & 32) != 0) {
                    result.updateTime_ = this.updateTime_;
                }
            }

            /**
             * Another Item goes to the typed merge below; any other Message is merged field by
             * field through reflection by the superclass.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof Item) {
                    return mergeFrom((Item) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Merging the default instance changes nothing. Otherwise each non-default field of
             * other overwrites this builder's value, and each default field leaves it alone. For
             * example, other with id "" and flags 3 keeps this builder's id and sets flags to 3.
             * Unknown fields are combined, not replaced.
             */
            public Builder mergeFrom(Item other) {
                if (other == Item.getDefaultInstance()) {
                    return this;
                }
                if (!other.getId().isEmpty()) {
                    // Copies the raw field, whether String or ByteString, so no encoding or
                    // decoding happens here.
                    this.id_ = other.id_;
                    this.bitField0_ |= 1;
                    onChanged();
                }
                if (!other.getDescription().isEmpty()) {
                    this.description_ = other.description_;
                    this.bitField0_ |= 2;
                    onChanged();
                }
                if (other.type_ != 0) {
                    setTypeValue(other.getTypeValue());
                }
                if (other.getValue() != ByteString.EMPTY) {
                    setValue(other.getValue());
                }
                if (other.getFlags() != 0) {
                    setFlags(other.getFlags());
                }
                if (other.getUpdateTime() != 0) {
                    setUpdateTime(other.getUpdateTime());
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            /**
             * Item has no required fields, so a builder is always complete.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads tag/value pairs until readTag returns 0 at the end of input, or until
             * parseUnknownField returns false for an end-group tag. Each known tag is matched on
             * both field number and wire type, so a field sent with an unexpected wire type is
             * kept as an unknown field. A later value for the same field overwrites an earlier
             * one.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    // Fails fast with a NullPointerException when no registry is passed.
                    extensionRegistry.getClass();
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                // keeps the catch below valid while the reads throw undeclared
                                if (false) {
                                    throw (InvalidProtocolBufferException) null;
                                }
                                int tag = input.readTag();
                                if (tag != 0) {
                                    // 10 = (1 << 3) | 2, meaning field 1 as length-delimited data.
                                    // readStringRequireUtf8 rejects invalid UTF-8 with
                                    // InvalidProtocolBufferException.
                                    if (tag == 10) {
                                        this.id_ = input.readStringRequireUtf8();
                                        this.bitField0_ |= 1;
                                        continue;
                                    }
                                    if (tag == 18) {
                                        this.description_ = input.readStringRequireUtf8();
                                        this.bitField0_ |= 2;
                                        continue;
                                    }
                                    // 24 = (3 << 3) | 0, meaning field 3 as a varint. Any number
                                    // is accepted, including numbers with no Type constant.
                                    if (tag == 24) {
                                        this.type_ = input.readEnum();
                                        this.bitField0_ |= 4;
                                        continue;
                                    }
                                    // 34 = (4 << 3) | 2, meaning field 4 as length-delimited
                                    // bytes.
                                    if (tag == 34) {
                                        this.value_ = input.readBytes();
                                        this.bitField0_ |= 8;
                                        continue;
                                    }
                                    // 45 = (5 << 3) | 5, meaning field 5 as four little-endian
                                    // bytes.
                                    if (tag == 45) {
                                        this.flags_ = input.readFixed32();
                                        this.bitField0_ |= 16;
                                        continue;
                                    }
                                    // 53 = (6 << 3) | 5, meaning field 6 as fixed32.
                                    if (tag == 53) {
                                        this.updateTime_ = input.readFixed32();
                                        this.bitField0_ |= 32;
                                        continue;
                                    }
                                    // Unrecognized tags are skipped over and stored with the
                                    // builder's unknown fields. A false result means an end-group
                                    // tag, which ends this message.
                                    if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                // Hands back the underlying IOException when the parse error only
                                // wraps one, so stream failures surface as IOException.
                                throw e.unwrapIOException();
                            }
                        } catch (Throwable e) {
                            // Marks the builder as changed before rethrowing, so fields already
                            // read count as new state for any parent builder.
                            onChanged();
                            throw e;
                        }
                    }
                    onChanged();
                    return this;
                } catch (Throwable undeclared) {
                    // Rethrows without wrapping; PARSER catches the checked types it expects from
                    // this method.
                    throw sneakyThrow(undeclared);
                }
            }

            /**
             * Builder getters use the same String/ByteString caching as Item's getters, so a value
             * set as bytes is decoded once, on first read.
             */
            public String getId() {
                Object ref = this.id_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.id_ = s;
                return s;
            }

            public ByteString getIdBytes() {
                Object ref = this.id_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.id_ = bytes;
                return bytes;
            }

            public Builder setId(String value) {
                // getClass() acts as a null check: a null value throws NullPointerException before
                // anything changes.
                value.getClass();
                this.id_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setIdBytes(ByteString value) {
                value.getClass();
                // Throws IllegalArgumentException for bytes that are not valid UTF-8, so this path
                // never stores undecodable bytes in id_.
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.id_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder clearId() {
                // Restores the default's empty id and clears bit 1 (-2 has every bit except 1), so
                // buildPartial0 skips the field.
                this.id_ = Item.getDefaultInstance().getId();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            public String getDescription() {
                Object ref = this.description_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.description_ = s;
                return s;
            }

            public ByteString getDescriptionBytes() {
                Object ref = this.description_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.description_ = bytes;
                return bytes;
            }

            public Builder setDescription(String value) {
                value.getClass();
                this.description_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder setDescriptionBytes(ByteString value) {
                value.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.description_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder clearDescription() {
                // Same as clearId, for description; the mask -3 clears bit 2.
                this.description_ = Item.getDefaultInstance().getDescription();
                this.bitField0_ &= -3;
                onChanged();
                return this;
            }

            public int getTypeValue() {
                return this.type_;
            }

            /**
             * Accepts any int, so a number such as 9 is stored and later reported by getType as
             * UNRECOGNIZED.
             */
            public Builder setTypeValue(int value) {
                this.type_ = value;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Type getType() {
                Type result = Type.forNumber(this.type_);
                return result == null ? Type.UNRECOGNIZED : result;
            }

            /**
             * Stores the constant's number; passing UNRECOGNIZED throws IllegalArgumentException
             * from getNumber.
             */
            public Builder setType(Type value) {
                value.getClass();
                this.bitField0_ |= 4;
                this.type_ = value.getNumber();
                onChanged();
                return this;
            }

            public Builder clearType() {
                this.bitField0_ &= -5;
                this.type_ = 0;
                onChanged();
                return this;
            }

            public ByteString getValue() {
                return this.value_;
            }

            /**
             * Only a null check is done; any byte content, including empty, is accepted.
             */
            public Builder setValue(ByteString value) {
                value.getClass();
                this.value_ = value;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            /**
             * The mask -9 clears bit 8.
             */
            public Builder clearValue() {
                this.bitField0_ &= -9;
                this.value_ = Item.getDefaultInstance().getValue();
                onChanged();
                return this;
            }

            public int getFlags() {
                return this.flags_;
            }

            /**
             * Any 32-bit value, including negative ones, is kept and written as four bytes.
             */
            public Builder setFlags(int value) {
                this.flags_ = value;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            public Builder clearFlags() {
                this.bitField0_ &= -17;
                this.flags_ = 0;
                onChanged();
                return this;
            }

            public int getUpdateTime() {
                return this.updateTime_;
            }

            public Builder setUpdateTime(int value) {
                this.updateTime_ = value;
                this.bitField0_ |= 32;
                onChanged();
                return this;
            }

            /**
             * The mask -33 clears bit 32, the highest presence bit Item uses.
             */
            public Builder clearUpdateTime() {
                this.bitField0_ &= -33;
                this.updateTime_ = 0;
                onChanged();
                return this;
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * Message holding an id, a description, tags, image bytes, flags and an ordered list of Items.
     * Each Item is written as a nested length-delimited record under field 6.
     */
    public static final class Credential extends GeneratedMessage implements CredentialOrBuilder {
        public static final int DESCRIPTION_FIELD_NUMBER = 2;
        public static final int FLAGS_FIELD_NUMBER = 5;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int IMAGE_FIELD_NUMBER = 4;
        public static final int ITEMS_FIELD_NUMBER = 6;
        public static final int TAGS_FIELD_NUMBER = 3;
        private static final Credential DEFAULT_INSTANCE;
        private static final Parser<Credential> PARSER;
        private static final long serialVersionUID = 0;
        /**
         * description_, id_ and tags_ use the same String/ByteString caching as in Item.
         */
        private volatile Object description_ = "";
        private int flags_;
        private volatile Object id_ = "";
        private ByteString image_ = ByteString.EMPTY;
        /**
         * Read directly by the getters below. It is set by the builder's
         * buildPartialRepeatedFields, or to an empty list for the default instance.
         */
        private List<Item> items_;
        private byte memoizedIsInitialized = -1;
        private volatile Object tags_ = "";

        /**
         * Fields keep their initializers' defaults until buildPartial fills them. items_ stays
         * null until buildPartialRepeatedFields assigns it, which buildPartial always does.
         */
        private Credential(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        /**
         * Creates the default instance: all text empty, no image bytes and no items.
         */
        private Credential() {
            this.id_ = "";
            this.description_ = "";
            this.tags_ = "";
            this.image_ = ByteString.EMPTY;
            this.items_ = Collections.emptyList();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Cred.internal_static_Cred_Credential_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Cred.internal_static_Cred_Credential_fieldAccessorTable.ensureFieldAccessorsInitialized(Credential.class, Builder.class);
        }

        public String getId() {
            Object obj = this.id_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.id_ = s;
            return s;
        }

        public ByteString getIdBytes() {
            Object obj = this.id_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.id_ = bytes;
            return bytes;
        }

        public String getDescription() {
            Object obj = this.description_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.description_ = s;
            return s;
        }

        public ByteString getDescriptionBytes() {
            Object obj = this.description_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.description_ = bytes;
            return bytes;
        }

        /**
         * tags_ is a single string field with the same lazy String/ByteString caching as id_.
         */
        public String getTags() {
            Object obj = this.tags_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.tags_ = s;
            return s;
        }

        public ByteString getTagsBytes() {
            Object obj = this.tags_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.tags_ = bytes;
            return bytes;
        }

        public ByteString getImage() {
            return this.image_;
        }

        public int getFlags() {
            return this.flags_;
        }

        /**
         * Returns the stored list itself, not a copy; getItemsOrBuilderList returns the same
         * object under a wider type.
         */
        public List<Item> getItemsList() {
            return this.items_;
        }

        public List<? extends ItemOrBuilder> getItemsOrBuilderList() {
            return this.items_;
        }

        public int getItemsCount() {
            return this.items_.size();
        }

        /**
         * Delegates to List.get, so an index outside 0 to getItemsCount() - 1 throws
         * IndexOutOfBoundsException.
         */
        public Item getItems(int index) {
            return this.items_.get(index);
        }

        public ItemOrBuilder getItemsOrBuilder(int index) {
            return this.items_.get(index);
        }

        /**
         * Neither this message nor Item has required fields, so this always settles on true.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the scalars in field-number order, then each Item under field 6 in list order. An
         * empty items list writes nothing for field 6, and unknown fields go last.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!GeneratedMessage.isStringEmpty(this.id_)) {
                GeneratedMessage.writeString(output, 1, this.id_);
            }
            if (!GeneratedMessage.isStringEmpty(this.description_)) {
                GeneratedMessage.writeString(output, 2, this.description_);
            }
            if (!GeneratedMessage.isStringEmpty(this.tags_)) {
                GeneratedMessage.writeString(output, 3, this.tags_);
            }
            if (!this.image_.isEmpty()) {
                output.writeBytes(4, this.image_);
            }
            int flags = this.flags_;
            if (flags != 0) {
                output.writeFixed32(5, flags);
            }
            // Each element is written with its own length prefix, taken from the Item's memoized
            // size, so each Item's size is computed only once.
            for (int i = 0; i < this.items_.size(); i++) {
                output.writeMessage(6, this.items_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Matches writeTo field by field. Example: one Item of 9 bytes adds 1 (tag 50) + 1
         * (length) + 9 = 11 bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            // Starts total with the size of the id, or with 0 when the id is empty.
            int total = GeneratedMessage.isStringEmpty(this.id_) ? 0 : 0 + GeneratedMessage.computeStringSize(1, this.id_);
            if (!GeneratedMessage.isStringEmpty(this.description_)) {
                total += GeneratedMessage.computeStringSize(2, this.description_);
            }
            if (!GeneratedMessage.isStringEmpty(this.tags_)) {
                total += GeneratedMessage.computeStringSize(3, this.tags_);
            }
            if (!this.image_.isEmpty()) {
                total += CodedOutputStream.computeBytesSize(4, this.image_);
            }
            int flags = this.flags_;
            if (flags != 0) {
                total += CodedOutputStream.computeFixed32Size(5, flags);
            }
            for (int i = 0; i < this.items_.size(); i++) {
                total += CodedOutputStream.computeMessageSize(6, this.items_.get(i));
            }
            int result = total + getUnknownFields().getSerializedSize();
            this.memoizedSize = result;
            return result;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Credential)) {
                return super.equals(obj);
            }
            Credential credential = (Credential) obj;
            // Items are compared with List.equals, so the same Items in a different order make two
            // Credential messages unequal.
            return getId().equals(credential.getId()) && getDescription().equals(credential.getDescription()) && getTags().equals(credential.getTags()) && getImage().equals(credential.getImage()) && getFlags() == credential.getFlags() && getItemsList().equals(credential.getItemsList()) && getUnknownFields().equals(credential.getUnknownFields());
        }

        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            // Uses the same mixing scheme as Item over the scalar fields.
            int hashCode = ((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getId().hashCode()) * 37) + 2) * 53) + getDescription().hashCode()) * 37) + 3) * 53) + getTags().hashCode()) * 37) + 4) * 53) + getImage().hashCode();
            int hash = (((hashCode * 37) + 5) * 53) + getFlags();
            // The items list enters the hash only when it is nonempty, which is consistent with
            // equals, where any two empty lists are equal.
            if (getItemsCount() > 0) {
                hash = (((hash * 37) + 6) * 53) + getItemsList().hashCode();
            }
            int result = (hash * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = result;
            return result;
        }

        /**
         * Same PARSER routing as Item's parse methods.
         */
        public static Credential parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Credential parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static Credential parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static Credential parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static Credential parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static Credential parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Credential parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static Credential parseFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistryLite);
        }

        public static Credential parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static Credential parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistryLite);
        }

        public static Credential parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static Credential parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder, because DEFAULT_INSTANCE.toBuilder skips the merge.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The prototype's Items go into the builder's empty list; mergeFrom shares that list
         * rather than copying it.
         */
        public static Builder newBuilder(Credential prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Credential getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Credential> parser() {
            return PARSER;
        }

        public Parser<Credential> getParserForType() {
            return PARSER;
        }

        public Credential getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            // Sets DEFAULT_INSTANCE before PARSER, because the parser's builders start from it.
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "", Credential.class.getName());
            Credential credential = new Credential();
            DEFAULT_INSTANCE = credential;
            // Same partial-parse contract as Item's PARSER. Each nested Item is parsed through
            // Item.parser(), and a failure anywhere attaches the Credential read so far.
            PARSER = new AbstractParser<Credential>() {
                public Credential parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Builder builder = Credential.newBuilder();
                        try {
                            // mergeFrom throws its checked exceptions undeclared; this lets them be caught here
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            builder.mergeFrom(input, extensionRegistry);
                            return builder.buildPartial();
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (UninitializedMessageException e) {
                            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                }

                // Rethrows a checked exception without declaring it
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
        }

        /**
         * Mutable builder for Credential. Items live in one of two forms: a plain list in items_,
         * or a RepeatedFieldBuilder in itemsBuilder_ once nested builders are requested. Whenever
         * itemsBuilder_ is non-null, items_ is null, and every items method branches on which form
         * is active.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CredentialOrBuilder {
            /**
             * Bits 1, 2, 4, 8 and 16 mark id, description, tags, image and flags as set. Bit 32
             * means items_ is a private ArrayList this builder may change in place.
             */
            private int bitField0_;
            private int flags_;
            private RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> itemsBuilder_;
            private List<Item> items_ = Collections.emptyList();
            private Object id_ = "";
            private Object description_ = "";
            private Object tags_ = "";
            private ByteString image_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return Cred.internal_static_Cred_Credential_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Cred.internal_static_Cred_Credential_fieldAccessorTable.ensureFieldAccessorsInitialized(Credential.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            /**
             * In list form, the items reset to the shared empty list; in builder form, the
             * RepeatedFieldBuilder is cleared and kept. Bit 32 is dropped in both cases because no
             * private list remains.
             */
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.id_ = "";
                this.description_ = "";
                this.tags_ = "";
                this.image_ = ByteString.EMPTY;
                this.flags_ = 0;
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    this.items_ = Collections.emptyList();
                } else {
                    this.items_ = null;
                    repeatedFieldBuilder.clear();
                }
                this.bitField0_ &= -33;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Cred.internal_static_Cred_Credential_descriptor;
            }

            public Credential getDefaultInstanceForType() {
                return Credential.getDefaultInstance();
            }

            /**
             * Always returns the built message, because Credential.isInitialized always returns
             * true.
             */
            public Credential build() {
                Credential result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * Items are transferred first and unconditionally, because the message constructor
             * leaves items_ null; the scalar copy runs only when some presence bit is set.
             */
            public Credential buildPartial() {
                Credential result = new Credential(this);
                buildPartialRepeatedFields(result);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            /**
             * Freezing step: a private list is wrapped read-only and bit 32 is cleared, so the
             * next change copies the list instead of altering the one the new message holds.
             * Example: add two Items, build, then add a third; ensureItemsIsMutable copies first,
             * so the built message still has two Items.
             */
            private void buildPartialRepeatedFields(Credential result) {
                List<Item> items;
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    if ((this.bitField0_ & 32) != 0) {
                        this.items_ = Collections.unmodifiableList(this.items_);
                        this.bitField0_ &= -33;
                    }
                    items = this.items_;
                } else {
                    // In builder form, the RepeatedFieldBuilder produces the list, building any
                    // nested Item builders.
                    items = repeatedFieldBuilder.build();
                }
                result.items_ = items;
            }

            /**
             * Copies the five scalar fields whose bits are set; bit 32 concerns the items and is
             * handled in buildPartialRepeatedFields.
             */
            private void buildPartial0(Credential result) {
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) != 0) {
                    result.id_ = this.id_;
                }
                if ((from_bitField0_ & 2) != 0) {
                    result.description_ = this.description_;
                }
                if ((from_bitField0_ & 4) != 0) {
                    result.tags_ = this.tags_;
                }
                if ((from_bitField0_ & 8) != 0) {
                    result.image_ = this.image_;
                }
                if ((from_bitField0_ & 16) != 0) {
                    result.flags_ = this.flags_;
                }
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Credential) {
                    return mergeFrom((Credential) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Scalars merge as in Item. Items are appended after the existing ones and never
             * replace them.
             */
            public Builder mergeFrom(Credential other) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder;
                if (other == Credential.getDefaultInstance()) {
                    return this;
                }
                if (!other.getId().isEmpty()) {
                    this.id_ = other.id_;
                    this.bitField0_ |= 1;
                    onChanged();
                }
                if (!other.getDescription().isEmpty()) {
                    this.description_ = other.description_;
                    this.bitField0_ |= 2;
                    onChanged();
                }
                if (!other.getTags().isEmpty()) {
                    this.tags_ = other.tags_;
                    this.bitField0_ |= 4;
                    onChanged();
                }
                if (other.getImage() != ByteString.EMPTY) {
                    setImage(other.getImage());
                }
                if (other.getFlags() != 0) {
                    setFlags(other.getFlags());
                }
                if (this.itemsBuilder_ == null) {
                    if (!other.items_.isEmpty()) {
                        // When this builder holds no items, it takes other's list by reference and
                        // clears bit 32, so an add after the merge makes a private copy before
                        // changing anything.
                        if (this.items_.isEmpty()) {
                            this.items_ = other.items_;
                            this.bitField0_ &= -33;
                        } else {
                            // Otherwise the list is copied if it is shared, and other's Items are
                            // appended.
                            ensureItemsIsMutable();
                            this.items_.addAll(other.items_);
                        }
                        onChanged();
                    }
                } else if (!other.items_.isEmpty()) {
                    // An empty RepeatedFieldBuilder is dropped and the builder returns to list
                    // form, sharing other's list. With the library's alwaysUseFieldBuilders switch
                    // on, builder form is entered again immediately.
                    if (this.itemsBuilder_.isEmpty()) {
                        this.itemsBuilder_.dispose();
                        this.itemsBuilder_ = null;
                        this.items_ = other.items_;
                        this.bitField0_ &= -33;
                        if (GeneratedMessage.alwaysUseFieldBuilders) {
                            repeatedFieldBuilder = getItemsFieldBuilder();
                        } else {
                            repeatedFieldBuilder = null;
                        }
                        this.itemsBuilder_ = repeatedFieldBuilder;
                    } else {
                        // A nonempty RepeatedFieldBuilder keeps its nested builders and appends
                        // other's Items after them.
                        this.itemsBuilder_.addAllMessages(other.items_);
                    }
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Same tag loop as in Item.Builder. 26 = (3 << 3) | 2 reads the tags field, and each
             * 50 = (6 << 3) | 2 appends one Item, so repeated Items arrive one per tag in wire
             * order.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    extensionRegistry.getClass();
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                int tag = input.readTag();
                                if (tag != 0) {
                                    if (tag == 10) {
                                        this.id_ = input.readStringRequireUtf8();
                                        this.bitField0_ |= 1;
                                        continue;
                                    }
                                    if (tag == 18) {
                                        this.description_ = input.readStringRequireUtf8();
                                        this.bitField0_ |= 2;
                                        continue;
                                    }
                                    if (tag == 26) {
                                        this.tags_ = input.readStringRequireUtf8();
                                        this.bitField0_ |= 4;
                                        continue;
                                    }
                                    if (tag == 34) {
                                        this.image_ = input.readBytes();
                                        this.bitField0_ |= 8;
                                        continue;
                                    }
                                    if (tag == 45) {
                                        this.flags_ = input.readFixed32();
                                        this.bitField0_ |= 16;
                                        continue;
                                    }
                                    if (tag == 50) {
                                        // readMessage reads the length prefix and confines Item's
                                        // parser to exactly that many bytes before this loop
                                        // resumes.
                                        Item item = input.readMessage(Item.parser(), extensionRegistry);
                                        RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                                        if (repeatedFieldBuilder == null) {
                                            // Copies a shared list on the first parsed Item, so a
                                            // list borrowed from another message is never changed.
                                            ensureItemsIsMutable();
                                            this.items_.add(item);
                                            continue;
                                        }
                                        repeatedFieldBuilder.addMessage(item);
                                        continue;
                                    }
                                    if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                throw e.unwrapIOException();
                            }
                        } catch (Throwable e) {
                            // Items appended before the failure stay in the builder, and the
                            // parser's unfinished message includes them.
                            onChanged();
                            throw e;
                        }
                    }
                    onChanged();
                    return this;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            /**
             * The builder side uses the same lazy String/ByteString caching as the message.
             */
            public String getId() {
                Object ref = this.id_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.id_ = s;
                return s;
            }

            public ByteString getIdBytes() {
                Object ref = this.id_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.id_ = bytes;
                return bytes;
            }

            public Builder setId(String value) {
                value.getClass();
                this.id_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setIdBytes(ByteString value) {
                value.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.id_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder clearId() {
                this.id_ = Credential.getDefaultInstance().getId();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            public String getDescription() {
                Object ref = this.description_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.description_ = s;
                return s;
            }

            public ByteString getDescriptionBytes() {
                Object ref = this.description_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.description_ = bytes;
                return bytes;
            }

            public Builder setDescription(String value) {
                value.getClass();
                this.description_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder setDescriptionBytes(ByteString value) {
                value.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.description_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder clearDescription() {
                this.description_ = Credential.getDefaultInstance().getDescription();
                this.bitField0_ &= -3;
                onChanged();
                return this;
            }

            public String getTags() {
                Object ref = this.tags_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.tags_ = s;
                return s;
            }

            public ByteString getTagsBytes() {
                Object ref = this.tags_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.tags_ = bytes;
                return bytes;
            }

            public Builder setTags(String value) {
                value.getClass();
                this.tags_ = value;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            /**
             * Rejects invalid UTF-8 with IllegalArgumentException before storing anything.
             */
            public Builder setTagsBytes(ByteString value) {
                value.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.tags_ = value;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder clearTags() {
                this.tags_ = Credential.getDefaultInstance().getTags();
                this.bitField0_ &= -5;
                onChanged();
                return this;
            }

            public ByteString getImage() {
                return this.image_;
            }

            /**
             * Empty bytes are accepted and are omitted by writeTo like any default.
             */
            public Builder setImage(ByteString value) {
                value.getClass();
                this.image_ = value;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            public Builder clearImage() {
                this.bitField0_ &= -9;
                this.image_ = Credential.getDefaultInstance().getImage();
                onChanged();
                return this;
            }

            public int getFlags() {
                return this.flags_;
            }

            public Builder setFlags(int value) {
                this.flags_ = value;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            public Builder clearFlags() {
                this.bitField0_ &= -17;
                this.flags_ = 0;
                onChanged();
                return this;
            }

            /**
             * Copy-on-write gate: copies the current list into a new ArrayList only while bit 32
             * is clear, then sets the bit so later changes reuse the copy. Every list-form
             * mutation calls this first.
             */
            private void ensureItemsIsMutable() {
                if ((this.bitField0_ & 32) == 0) {
                    this.items_ = new ArrayList<>(this.items_);
                    this.bitField0_ |= 32;
                }
            }

            /**
             * In list form, returns a read-only view of the list; in builder form, the
             * RepeatedFieldBuilder supplies the messages, building nested builders as needed.
             */
            public List<Item> getItemsList() {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    return Collections.unmodifiableList(this.items_);
                }
                return repeatedFieldBuilder.getMessageList();
            }

            public int getItemsCount() {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    return this.items_.size();
                }
                return repeatedFieldBuilder.getCount();
            }

            public Item getItems(int index) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    return this.items_.get(index);
                }
                return (Item) repeatedFieldBuilder.getMessage(index);
            }

            /**
             * In list form, the index must already exist, because List.set does not grow the list.
             */
            public Builder setItems(int index, Item value) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    value.getClass();
                    ensureItemsIsMutable();
                    this.items_.set(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilder.setMessage(index, value);
                }
                return this;
            }

            /**
             * builderForValue.build() takes a snapshot of that builder's contents; later changes
             * to it do not reach this list.
             */
            public Builder setItems(int index, Item.Builder builderForValue) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureItemsIsMutable();
                    this.items_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilder.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends at the end; in builder form, the RepeatedFieldBuilder stores the Item.
             */
            public Builder addItems(Item value) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    value.getClass();
                    ensureItemsIsMutable();
                    this.items_.add(value);
                    onChanged();
                } else {
                    repeatedFieldBuilder.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index and shifts later Items up; an index equal to the current count
             * appends.
             */
            public Builder addItems(int index, Item value) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    value.getClass();
                    ensureItemsIsMutable();
                    this.items_.add(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilder.addMessage(index, value);
                }
                return this;
            }

            public Builder addItems(Item.Builder builderForValue) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureItemsIsMutable();
                    this.items_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilder.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addItems(int index, Item.Builder builderForValue) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureItemsIsMutable();
                    this.items_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilder.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends every element of values in iteration order.
             */
            public Builder addAllItems(Iterable<? extends Item> values) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureItemsIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.items_);
                    onChanged();
                } else {
                    repeatedFieldBuilder.addAllMessages(values);
                }
                return this;
            }

            /**
             * In list form, returns to the shared empty list and drops bit 32; in builder form,
             * the RepeatedFieldBuilder empties itself and stays active.
             */
            public Builder clearItems() {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    this.items_ = Collections.emptyList();
                    this.bitField0_ &= -33;
                    onChanged();
                } else {
                    repeatedFieldBuilder.clear();
                }
                return this;
            }

            /**
             * Removes the Item at index and shifts later ones down by one.
             */
            public Builder removeItems(int index) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureItemsIsMutable();
                    this.items_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilder.remove(index);
                }
                return this;
            }

            /**
             * Moves the items into builder form if they are not already in it; edits made through
             * the returned Item.Builder show up in the next build.
             */
            public Item.Builder getItemsBuilder(int index) {
                return (Item.Builder) getItemsFieldBuilder().getBuilder(index);
            }

            /**
             * In builder form, this may return the nested builder itself rather than a built Item.
             */
            public ItemOrBuilder getItemsOrBuilder(int index) {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder == null) {
                    return this.items_.get(index);
                }
                return (ItemOrBuilder) repeatedFieldBuilder.getMessageOrBuilder(index);
            }

            public List<? extends ItemOrBuilder> getItemsOrBuilderList() {
                RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> repeatedFieldBuilder = this.itemsBuilder_;
                if (repeatedFieldBuilder != null) {
                    return repeatedFieldBuilder.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.items_);
            }

            /**
             * Appends a default Item and returns its builder, moving the items into builder form.
             */
            public Item.Builder addItemsBuilder() {
                return (Item.Builder) getItemsFieldBuilder().addBuilder(Item.getDefaultInstance());
            }

            public Item.Builder addItemsBuilder(int index) {
                return (Item.Builder) getItemsFieldBuilder().addBuilder(index, Item.getDefaultInstance());
            }

            /**
             * The returned list holds one builder per item, so asking for it gives every item a
             * nested builder.
             */
            public List<Item.Builder> getItemsBuilderList() {
                return getItemsFieldBuilder().getBuilderList();
            }

            /**
             * The first call moves the items into a RepeatedFieldBuilder. It passes whether the
             * list is privately owned (bit 32), so the builder knows whether it may change it in
             * place, and passes this builder as the parent for change notices. items_ is then set
             * to null so that only one holder of the list remains.
             */
            private RepeatedFieldBuilder<Item, Item.Builder, ItemOrBuilder> getItemsFieldBuilder() {
                if (this.itemsBuilder_ == null) {
                    this.itemsBuilder_ = new RepeatedFieldBuilder<>(this.items_, (this.bitField0_ & 32) != 0, getParentForChildren(), isClean());
                    this.items_ = null;
                }
                return this.itemsBuilder_;
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * Top-level container holding an ordered list of Credential messages under field 1 and nothing
     * else.
     */
    public static final class Credentials extends GeneratedMessage implements CredentialsOrBuilder {
        public static final int CREDENTIALS_FIELD_NUMBER = 1;
        private static final Credentials DEFAULT_INSTANCE;
        private static final Parser<Credentials> PARSER;
        private static final long serialVersionUID = 0;
        /**
         * Filled by the builder's buildPartialRepeatedFields; the default instance holds an empty
         * list.
         */
        private List<Credential> credentials_;
        private byte memoizedIsInitialized = -1;

        private Credentials(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private Credentials() {
            this.credentials_ = Collections.emptyList();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Cred.internal_static_Cred_Credentials_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Cred.internal_static_Cred_Credentials_fieldAccessorTable.ensureFieldAccessorsInitialized(Credentials.class, Builder.class);
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<Credential> getCredentialsList() {
            return this.credentials_;
        }

        public List<? extends CredentialOrBuilder> getCredentialsOrBuilderList() {
            return this.credentials_;
        }

        public int getCredentialsCount() {
            return this.credentials_.size();
        }

        public Credential getCredentials(int index) {
            return this.credentials_.get(index);
        }

        public CredentialOrBuilder getCredentialsOrBuilder(int index) {
            return this.credentials_.get(index);
        }

        /**
         * No level of this message tree has required fields, so this always settles on true.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Each Credential is written as tag 10 followed by its length and its bytes, in list
         * order. An empty list writes only the unknown fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.credentials_.size(); i++) {
                output.writeMessage(1, this.credentials_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Example: two Credentials of 11 and 20 bytes give (1 + 1 + 11) + (1 + 1 + 20) = 35 bytes,
         * plus any unknown fields.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int total = 0;
            for (int i = 0; i < this.credentials_.size(); i++) {
                total += CodedOutputStream.computeMessageSize(1, this.credentials_.get(i));
            }
            int result = total + getUnknownFields().getSerializedSize();
            this.memoizedSize = result;
            return result;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Credentials)) {
                return super.equals(obj);
            }
            Credentials credentials = (Credentials) obj;
            // Order-sensitive comparison of the lists, followed by a comparison of the unknown
            // fields.
            return getCredentialsList().equals(credentials.getCredentialsList()) && getUnknownFields().equals(credentials.getUnknownFields());
        }

        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            // An empty list contributes nothing, so empty Credentials with equal unknown fields
            // get the same hash.
            int hashCode = 779 + getDescriptor().hashCode();
            if (getCredentialsCount() > 0) {
                hashCode = (((hashCode * 37) + 1) * 53) + getCredentialsList().hashCode();
            }
            int result = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = result;
            return result;
        }

        /**
         * Entry points for decoding a whole serialized Credentials; all of them use PARSER.
         */
        public static Credentials parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Credentials parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static Credentials parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static Credentials parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static Credentials parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static Credentials parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Credentials parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static Credentials parseFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistryLite);
        }

        /**
         * Length-prefixed form. Returns null when the stream is at its end, so a loop can read
         * several messages until it gets null.
         */
        public static Credentials parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static Credentials parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistryLite);
        }

        public static Credentials parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static Credentials parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder through the shortcut in toBuilder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The prototype's list is shared into the new builder, not copied, until something is
         * added.
         */
        public static Builder newBuilder(Credentials prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Credentials getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Credentials> parser() {
            return PARSER;
        }

        public Parser<Credentials> getParserForType() {
            return PARSER;
        }

        public Credentials getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            // Sets DEFAULT_INSTANCE first, then PARSER, because parsing starts from newBuilder.
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "", Credentials.class.getName());
            Credentials credentials = new Credentials();
            DEFAULT_INSTANCE = credentials;
            // Each nested Credential, and each Item inside it, is parsed by its own type's parser
            // through readMessage. A failure at any depth attaches the Credentials read so far.
            PARSER = new AbstractParser<Credentials>() {
                public Credentials parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Builder builder = Credentials.newBuilder();
                        try {
                            // mergeFrom throws its checked exceptions undeclared; this lets them be caught here
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            builder.mergeFrom(input, extensionRegistry);
                            return builder.buildPartial();
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (UninitializedMessageException e) {
                            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                }

                // Rethrows a checked exception without declaring it
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
        }

        /**
         * Builder with one repeated field, kept in the same two forms as in Credential.Builder:
         * the plain list credentials_ or the RepeatedFieldBuilder credentialsBuilder_, never both
         * non-null.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CredentialsOrBuilder {
            /**
             * Only bit 1 is used; it means credentials_ is a private ArrayList.
             */
            private int bitField0_;
            private RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> credentialsBuilder_;
            private List<Credential> credentials_ = Collections.emptyList();

            public static final Descriptors.Descriptor getDescriptor() {
                return Cred.internal_static_Cred_Credentials_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Cred.internal_static_Cred_Credentials_fieldAccessorTable.ensureFieldAccessorsInitialized(Credentials.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            /**
             * Same reset rules as Credential.Builder.clear, using bit 1.
             */
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    this.credentials_ = Collections.emptyList();
                } else {
                    this.credentials_ = null;
                    repeatedFieldBuilder.clear();
                }
                this.bitField0_ &= -2;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Cred.internal_static_Cred_Credentials_descriptor;
            }

            public Credentials getDefaultInstanceForType() {
                return Credentials.getDefaultInstance();
            }

            public Credentials build() {
                Credentials result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * The list is always transferred; buildPartial0 has no scalar fields to copy.
             */
            public Credentials buildPartial() {
                Credentials result = new Credentials(this);
                buildPartialRepeatedFields(result);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            /**
             * Wraps a private list read-only and clears bit 1, so later additions copy it and the
             * built Credentials keeps its own contents.
             */
            private void buildPartialRepeatedFields(Credentials result) {
                List<Credential> credentials;
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    if ((this.bitField0_ & 1) != 0) {
                        this.credentials_ = Collections.unmodifiableList(this.credentials_);
                        this.bitField0_ &= -2;
                    }
                    credentials = this.credentials_;
                } else {
                    credentials = repeatedFieldBuilder.build();
                }
                result.credentials_ = credentials;
            }

            /**
             * Empty because the message has no scalar fields.
             */
            private void buildPartial0(Credentials credentials) {
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Credentials) {
                    return mergeFrom((Credentials) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Appends other's Credentials, and takes other's list by reference when this builder
             * holds none yet.
             */
            public Builder mergeFrom(Credentials other) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder;
                if (other == Credentials.getDefaultInstance()) {
                    return this;
                }
                if (this.credentialsBuilder_ == null) {
                    if (!other.credentials_.isEmpty()) {
                        if (this.credentials_.isEmpty()) {
                            this.credentials_ = other.credentials_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureCredentialsIsMutable();
                            this.credentials_.addAll(other.credentials_);
                        }
                        onChanged();
                    }
                } else if (!other.credentials_.isEmpty()) {
                    // Same switch back to list form as in Credential.Builder.mergeFrom, applied to
                    // the credentials list.
                    if (this.credentialsBuilder_.isEmpty()) {
                        this.credentialsBuilder_.dispose();
                        this.credentialsBuilder_ = null;
                        this.credentials_ = other.credentials_;
                        this.bitField0_ &= -2;
                        if (GeneratedMessage.alwaysUseFieldBuilders) {
                            repeatedFieldBuilder = getCredentialsFieldBuilder();
                        } else {
                            repeatedFieldBuilder = null;
                        }
                        this.credentialsBuilder_ = repeatedFieldBuilder;
                    } else {
                        this.credentialsBuilder_.addAllMessages(other.credentials_);
                    }
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * The loop recognizes only tag 10 = (1 << 3) | 2; every other tag is stored as an
             * unknown field.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    extensionRegistry.getClass();
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                int tag = input.readTag();
                                if (tag != 0) {
                                    if (tag == 10) {
                                        Credential credential = input.readMessage(Credential.parser(), extensionRegistry);
                                        RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                                        if (repeatedFieldBuilder == null) {
                                            // The first parsed Credential triggers a copy if the
                                            // list is shared, so a list borrowed through mergeFrom
                                            // stays unchanged.
                                            ensureCredentialsIsMutable();
                                            this.credentials_.add(credential);
                                            continue;
                                        }
                                        repeatedFieldBuilder.addMessage(credential);
                                        continue;
                                    }
                                    if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                throw e.unwrapIOException();
                            }
                        } catch (Throwable e) {
                            onChanged();
                            throw e;
                        }
                    }
                    onChanged();
                    return this;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            /**
             * Copy-on-write gate for credentials_, using bit 1 as the ownership flag.
             */
            private void ensureCredentialsIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.credentials_ = new ArrayList<>(this.credentials_);
                    this.bitField0_ |= 1;
                }
            }

            public List<Credential> getCredentialsList() {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    return Collections.unmodifiableList(this.credentials_);
                }
                return repeatedFieldBuilder.getMessageList();
            }

            public int getCredentialsCount() {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    return this.credentials_.size();
                }
                return repeatedFieldBuilder.getCount();
            }

            public Credential getCredentials(int index) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    return this.credentials_.get(index);
                }
                return (Credential) repeatedFieldBuilder.getMessage(index);
            }

            /**
             * In list form, the index must already exist, because List.set does not grow the list.
             */
            public Builder setCredentials(int index, Credential value) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    value.getClass();
                    ensureCredentialsIsMutable();
                    this.credentials_.set(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilder.setMessage(index, value);
                }
                return this;
            }

            /**
             * builderForValue.build() takes a snapshot; later edits to that builder do not reach
             * this list.
             */
            public Builder setCredentials(int index, Credential.Builder builderForValue) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureCredentialsIsMutable();
                    this.credentials_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilder.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addCredentials(Credential value) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    value.getClass();
                    ensureCredentialsIsMutable();
                    this.credentials_.add(value);
                    onChanged();
                } else {
                    repeatedFieldBuilder.addMessage(value);
                }
                return this;
            }

            public Builder addCredentials(int index, Credential value) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    value.getClass();
                    ensureCredentialsIsMutable();
                    this.credentials_.add(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilder.addMessage(index, value);
                }
                return this;
            }

            public Builder addCredentials(Credential.Builder builderForValue) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureCredentialsIsMutable();
                    this.credentials_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilder.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addCredentials(int index, Credential.Builder builderForValue) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureCredentialsIsMutable();
                    this.credentials_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilder.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends every element of values in iteration order.
             */
            public Builder addAllCredentials(Iterable<? extends Credential> values) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureCredentialsIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.credentials_);
                    onChanged();
                } else {
                    repeatedFieldBuilder.addAllMessages(values);
                }
                return this;
            }

            /**
             * In list form, returns to the shared empty list and drops bit 1; in builder form, the
             * RepeatedFieldBuilder empties itself and stays active.
             */
            public Builder clearCredentials() {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    this.credentials_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    repeatedFieldBuilder.clear();
                }
                return this;
            }

            public Builder removeCredentials(int index) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    ensureCredentialsIsMutable();
                    this.credentials_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilder.remove(index);
                }
                return this;
            }

            /**
             * Moves the list into builder form if needed; edits through the returned
             * Credential.Builder show up in the next build.
             */
            public Credential.Builder getCredentialsBuilder(int index) {
                return (Credential.Builder) getCredentialsFieldBuilder().getBuilder(index);
            }

            public CredentialOrBuilder getCredentialsOrBuilder(int index) {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder == null) {
                    return this.credentials_.get(index);
                }
                return (CredentialOrBuilder) repeatedFieldBuilder.getMessageOrBuilder(index);
            }

            public List<? extends CredentialOrBuilder> getCredentialsOrBuilderList() {
                RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> repeatedFieldBuilder = this.credentialsBuilder_;
                if (repeatedFieldBuilder != null) {
                    return repeatedFieldBuilder.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.credentials_);
            }

            /**
             * Appends a default Credential and returns its builder, moving the list into builder
             * form.
             */
            public Credential.Builder addCredentialsBuilder() {
                return (Credential.Builder) getCredentialsFieldBuilder().addBuilder(Credential.getDefaultInstance());
            }

            public Credential.Builder addCredentialsBuilder(int index) {
                return (Credential.Builder) getCredentialsFieldBuilder().addBuilder(index, Credential.getDefaultInstance());
            }

            public List<Credential.Builder> getCredentialsBuilderList() {
                return getCredentialsFieldBuilder().getBuilderList();
            }

            /**
             * The first call hands the list and its ownership bit to a new RepeatedFieldBuilder,
             * with this builder as parent, then sets credentials_ to null so only one holder
             * remains.
             */
            private RepeatedFieldBuilder<Credential, Credential.Builder, CredentialOrBuilder> getCredentialsFieldBuilder() {
                if (this.credentialsBuilder_ == null) {
                    this.credentialsBuilder_ = new RepeatedFieldBuilder<>(this.credentials_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                    this.credentials_ = null;
                }
                return this.credentialsBuilder_;
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
