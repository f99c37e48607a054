/*
 * Turns an object into bytes using encoders kept in maps keyed by class. A Builder collects object
 * encoders and value encoders plus a fallback encoder, and build copies those maps into an
 * ObjectWriter. Each encode call hands the message, the destination stream and the three lookups
 * to a new MessageEncoder. encodeToBytes runs the same path into an in-memory buffer and returns
 * its contents.
 */
package codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

public class ObjectWriter {
   private final Map objectEncoders;
   private final Map valueEncoders;
   private final ObjectEncoder fallbackEncoder;

   ObjectWriter(Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
      this.objectEncoders = objectEncoders;
      this.valueEncoders = valueEncoders;
      this.fallbackEncoder = fallbackEncoder;
   }

   public static Builder builder() {
      return new Builder();
   }

   public void encode(Object message, OutputStream destination) throws IOException {
      // A new MessageEncoder is made for every call over the given destination, so nothing carries over
      // between calls.
      new MessageEncoder(destination, this.objectEncoders, this.valueEncoders, this.fallbackEncoder).encode(message);
   }

   public byte[] encodeToBytes(Object message) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();

      try {
         this.encode(message, output);
      } catch (IOException e) {
         ;
      }

      return output.toByteArray();
   }

   public static final class Builder implements EncoderConfig<Builder> {
      /**
       * The default fallback always throws an EncodingException naming the value's canonical class
       * name.
       */
      private static final ObjectEncoder defaultEncoder = (value, context) -> {
         defaultEncoderBody(value, (ObjectEncoderContext) context);
      };
      private final Map objectEncoders = new HashMap();
      private final Map valueEncoders = new HashMap();
      private ObjectEncoder fallbackEncoder;

      public static void defaultEncoderBody(Object value, ObjectEncoderContext context) {
         encodeUnsupported(value, context);
      }

      public Builder() {
         this.fallbackEncoder = defaultEncoder;
      }

      private static void encodeUnsupported(Object value, ObjectEncoderContext context) {
         throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
      }

      public ObjectWriter build() {
         // The maps are copied, so encoders registered on this Builder after build do not change
         // writers already built.
         return new ObjectWriter(new HashMap(this.objectEncoders), new HashMap(this.valueEncoders), this.fallbackEncoder);
      }

      /**
       * Lets a Configurator register its encoders on this Builder and returns the Builder for
       * chaining.
       */
      public Builder configure(Configurator configureAction) {
         configureAction.configure(this);
         return this;
      }

      @Override
      public Builder registerEncoder(Class messageType, ObjectEncoder encoder) {
         // Removing the type from the other map keeps each class in at most one map, so a later
         // registration for a class replaces an earlier one of either kind.
         this.objectEncoders.put(messageType, encoder);
         this.valueEncoders.remove(messageType);
         return this;
      }

      @Override
      public Builder registerEncoder(Class valueType, ValueEncoder encoder) {
         this.valueEncoders.put(valueType, encoder);
         this.objectEncoders.remove(valueType);
         return this;
      }
   }
}
