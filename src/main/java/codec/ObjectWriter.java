package codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import v2.e_2;

public class ObjectWriter {
   private final Map objectEncoders;
   private final Map valueEncoders;
   private final v2.d_2 fallbackEncoder;

   ObjectWriter(Map objectEncoders, Map valueEncoders, v2.d_2 fallbackEncoder) {
      this.objectEncoders = objectEncoders;
      this.valueEncoders = valueEncoders;
      this.fallbackEncoder = fallbackEncoder;
   }

   public static Builder builder() {
      return new Builder();
   }

   public void encode(Object message, OutputStream destination) throws IOException {
      // A new y2.f_2 is made for every call over the given destination, so nothing carries over
      // between calls.
      y2.f_2 s = new y2.f_2(destination, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
      s.s(message);
   }

   public byte[] encodeToBytes(Object message) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();

      try {
         this.encode(message, output);
      } catch (IOException e) {
         // An IOException is dropped, and whatever bytes were written before it are still
         // returned.
         ;
      }

      return output.toByteArray();
   }

   public static final class Builder implements w2.b_2 {
      private static final v2.d_2 defaultEncoder = (value, context) -> {
         defaultEncoderBody(value, (e_2) context);
      };
      private final Map objectEncoders = new HashMap();
      private final Map valueEncoders = new HashMap();
      private v2.d_2 fallbackEncoder;

      public static void defaultEncoderBody(Object value, e_2 context) {
         encodeUnsupported(value, context);
      }

      public Builder() {
         this.fallbackEncoder = defaultEncoder;
      }

      private static void encodeUnsupported(Object value, e_2 context) {
         // A null value throws NullPointerException here before the message is built.
         throw new v2.b_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
      }

      public ObjectWriter build() {
         // The maps are copied, so registering more encoders on the builder later does not change
         // a writer that is already built.
         return new ObjectWriter(new HashMap(this.objectEncoders), new HashMap(this.valueEncoders), this.fallbackEncoder);
      }

      public Builder configure(w2.a_2 configureAction) {
         configureAction.a(this);
         return this;
      }

      @Override
      public Builder a(Class messageType, v2.d_2 encoder) {
         // Drops any value encoder for the same type. Calling this again for a type replaces its
         // object encoder.
         this.objectEncoders.put(messageType, encoder);
         this.valueEncoders.remove(messageType);
         return this;
      }
   }
}
