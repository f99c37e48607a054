/*
 * Builds one ProtobufEncoder at construction from a fallback encoder and every entry of the object
 * and value encoder maps. Each message passed to encode is then written to the same destination
 * stream.
 */
package codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

/**
 * Writes one message to its destination as protobuf with the library's ProtobufEncoder, built
 * from the writer's encoders (the library's own encoding context is not public).
 */
final class MessageEncoder {
   private final OutputStream destination;
   private final ProtobufEncoder encoder;

   MessageEncoder(OutputStream destination, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
      this.destination = destination;
      ProtobufEncoder.Builder builder = ProtobufEncoder.builder().registerFallbackEncoder(fallbackEncoder);
      // Both maps are raw, so each key must be a Class and each value the matching encoder type,
      // or the casts throw ClassCastException.
      for (Iterator it = objectEncoders.entrySet().iterator(); it.hasNext(); ) {
         Map.Entry e = (Map.Entry) it.next();
         builder.registerEncoder((Class) e.getKey(), (ObjectEncoder) e.getValue());
      }
      for (Iterator it = valueEncoders.entrySet().iterator(); it.hasNext(); ) {
         Map.Entry e = (Map.Entry) it.next();
         builder.registerEncoder((Class) e.getKey(), (ValueEncoder) e.getValue());
      }
      this.encoder = builder.build();
   }

   void encode(Object message) throws IOException {
      // The destination is neither flushed nor closed here.
      this.encoder.encode(message, this.destination);
   }
}
