/*
 * Rebuilds sections that can span several packet payloads and hands each complete one to the
 * consumer. consume reads a 3-byte header into sectionData to learn the length, then copies body
 * bytes until the section is whole. When the syntax bit is set it checks a trailing checksum, then
 * passes the buffer limited to the section. bytesRead carries progress across calls. init and seek
 * set waitingForPayloadStart, so reading resumes only at the next unit start, and init also sets
 * up the consumer.
 */
package unnamed;

public final class SectionDataReader implements PayloadReader {
    public final SectionConsumer consumer;
    public final PacketBuffer sectionData = new PacketBuffer(32);
    /**
     * Bit 7 of the header's second byte; when set, the last 4 bytes of the section are a checksum.
     */
    public boolean sectionSyntaxIndicator;
    /**
     * While true, payload bytes are dropped until a unit start arrives.
     */
    public boolean waitingForPayloadStart;
    /**
     * Full section size, including the 3 header bytes.
     */
    public int sectionLength;
    /**
     * Bytes of the current section copied into sectionData so far; 0 between sections.
     */
    public int bytesRead;

    public SectionDataReader(SectionConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void consume(int flags, PacketBuffer data) {
        int payloadStart;
        boolean syntaxIndicator;
        // Bit 0 marks a unit start; its first byte is the offset to the next section
        boolean unitStart = (flags & 1) != 0;
        if (unitStart) {
            // The offset counts from the position after the pointer byte; for example, position 4
            // with pointer 10 gives payloadStart 15.
            payloadStart = data.readUnsignedByte() + data.position;
        } else {
            payloadStart = -1;
        }
        if (this.waitingForPayloadStart) {
            if (!unitStart) {
                return;
            }
            this.waitingForPayloadStart = false;
            // Skips the bytes before the section the pointer names when resynchronizing, and any
            // partial section is dropped by resetting bytesRead.
            data.setPosition(payloadStart);
            this.bytesRead = 0;
        }
        while (true) {
            int remaining = data.bytesLeft();
            PacketBuffer section = this.sectionData;
            if (remaining <= 0) {
                return;
            }
            int read = this.bytesRead;
            if (read < 3) {
                if (read == 0) {
                    int firstByte = data.readUnsignedByte();
                    // Only a peek: stepping back means the header copy below includes this byte.
                    data.setPosition(data.position - 1);
                    // A leading 0xFF means no further sections until the next unit start
                    if (firstByte == 255) {
                        this.waitingForPayloadStart = true;
                        return;
                    }
                }
                // The header may be split across packets, so only what is still missing of the 3
                // bytes is copied.
                int headerBytes = Math.min(data.bytesLeft(), 3 - this.bytesRead);
                data.readBytes(section.data, this.bytesRead, headerBytes);
                int headerRead = this.bytesRead + headerBytes;
                this.bytesRead = headerRead;
                if (headerRead == 3) {
                    section.setPosition(0);
                    section.setLimit(3);
                    section.skipBytes(1);
                    int high = section.readUnsignedByte();
                    int low = section.readUnsignedByte();
                    if ((high & 128) != 0) {
                        syntaxIndicator = true;
                    } else {
                        syntaxIndicator = false;
                    }
                    this.sectionSyntaxIndicator = syntaxIndicator;
                    // 12-bit length field plus the three header bytes
                    int total = (((high & 15) << 8) | low) + 3;
                    // For example, high 0xB0 and low 0x0D give syntax bit set, length 13 and total
                    // 16.
                    this.sectionLength = total;
                    byte[] buffer = section.data;
                    if (buffer.length < total) {
                        // Grows to at least the section size, doubling if that is larger, capped
                        // at 4098: the largest 12-bit length (4095) plus 3.
                        section.ensureCapacity(Math.min(4098, Math.max(total, buffer.length * 2)));
                    }
                }
            } else {
                // Copies no further than the section end; later bytes stay in data for the next
                // loop pass.
                int bodyBytes = Math.min(data.bytesLeft(), this.sectionLength - this.bytesRead);
                data.readBytes(section.data, this.bytesRead, bodyBytes);
                int bodyRead = this.bytesRead + bodyBytes;
                this.bytesRead = bodyRead;
                int length = this.sectionLength;
                if (bodyRead == length) {
                    if (this.sectionSyntaxIndicator) {
                        // The section ends in a 4-byte checksum that must verify to zero
                        if (BinarySearchUtil.checksum(0, length, -1, section.data) != 0) {
                            // A failed check drops the section and waits for the next unit start.
                            this.waitingForPayloadStart = true;
                            return;
                        }
                        // The limit leaves out the 4 checksum bytes, so the consumer sees header
                        // and body only.
                        section.setLimit(this.sectionLength - 4);
                    } else {
                        section.setLimit(length);
                    }
                    section.setPosition(0);
                    this.consumer.consumeSection(section);
                    // Reset so the next pass starts a new header, which lets one packet carry
                    // several sections.
                    this.bytesRead = 0;
                }
            }
        }
    }

    @Override
    public final void init(TimestampSource timestampSource, TrackOutput trackOutput, TrackIdSource trackIds) {
        this.consumer.initSection(timestampSource, trackOutput, trackIds);
        // Starts out waiting, so the first data used begins at a unit start.
        this.waitingForPayloadStart = true;
    }

    @Override
    public final void seek() {
        // After a seek, any partial section is abandoned until the next unit start.
        this.waitingForPayloadStart = true;
    }
}
