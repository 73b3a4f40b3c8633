package unnamed;

/**
 * Parses NMEA 0183 sentences from GPS receivers. Supports multiple
 * sentence types: RMC (position/velocity), GGA (fix data), and
 * GSV (satellite info). Uses checksum validation with tolerance for
 * receivers that send a zero checksum.
 */
public final class NmeaParser {
   /** NMEA sentence prefix for RMC (recommended minimum). */
   private static byte[] rmcPrefix = { '$', 'G', 'P', 'R', 'M', 'C', ',' };

   /** NMEA sentence prefix for GGA (fix data). */
   private static byte[] ggaPrefix = { '$', 'G', 'P', 'G', 'G', 'A', ',' };

   /** NMEA sentence prefix for GSV (satellites in view). */
   private static byte[] gsvPrefix = { '$', 'G', 'P', 'G', 'S', 'V', ',' };

   /**
    * Checks if a byte array starts with a given prefix at a given offset.
    *
    * @param data   the byte array to check
    * @param prefix the prefix to look for
    * @param offset the position to start checking
    * @return true if {@code data} starts with {@code prefix} at {@code offset}
    */
   private static boolean startsWithAt(byte[] data, byte[] prefix, int offset) {
      if (data.length < prefix.length + offset) {
         return false;
      } else {
         for (int i = offset; i < prefix.length + offset; ++i) {
            if (data[i] != prefix[i - offset]) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Finds the index of a byte in a byte array, starting from an offset.
    *
    * @param data  the byte array to search
    * @param ch    the byte value to find
    * @param start the starting index for the search
    * @return the index of the byte, or -1 if not found
    */
   private static int indexOfByte(byte[] data, byte ch, int start) {
      for (int i = start; i < data.length; ++i) {
         if (data[i] == ch) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Parses a fixed-point decimal value from a byte array slice.
    * The result keeps {@code decimals} fractional digits.
    *
    * @param data     the byte array containing the decimal number
    * @param start    the starting index of the number
    * @param length   the length of the number region
    * @param decimals the number of fractional digits to keep
    * @return the integer value with decimal point removed (scaled by 10^decimals)
    */
   private static int parseScaledDecimal(byte[] data, int start, int length, int decimals) {
      int intPart = 0;
      int scaledFraction = 0;

      // without a dot there is no fraction to read
      int dotPos = start + length;
      for (int i = start; i < start + length; ++i) {
         if (data[i] == '.') {
            dotPos = i;
            break;
         }

         intPart = (intPart * 10 + data[i]) - '0';
      }

      for (int i = 0; i < decimals; ++i) {
         intPart *= 10;
      }

      if (decimals > 0) {
         for (int i = dotPos + 1; i < start + length && i - dotPos <= decimals; ++i) {
            scaledFraction = (scaledFraction * 10 + data[i]) - '0';
            if (i == start + length - 1) {
               for (int j = 0; j < decimals - (i - dotPos); ++j) {
                  scaledFraction *= 10;
               }
               break;
            }
         }

         intPart += scaledFraction;
      }

      return intPart;
   }

   /**
    * Parses a NMEA coordinate value (degrees + decimal minutes) into
    * a fixed-point representation in units of 1/10000 minute.
    *
    * <p>NMEA format: DDMM.MMMM where DD = degrees, MM.MMMM = minutes.</p>
    *
    * @param data   the byte array containing the coordinate
    * @param offset the starting index of the coordinate value
    * @return the coordinate as an integer in 1/10000 minutes
    */
   private static int parseCoordinate(byte[] data, int offset) {
      int intPart = 0;
      int scaledFraction = 0;

      int dotPos = 0;
      for (int i = offset; i < data.length; ++i) {
         if (data[i] == '.') {
            dotPos = i;
            break;
         }

         intPart = (intPart * 10 + data[i]) - '0';
      }

      int pos = dotPos + 1;
      while (pos < data.length && pos - dotPos <= 4) {
         if (data[pos] != ',') {
            scaledFraction = (scaledFraction * 10 + data[pos]) - '0';
            ++pos;
            continue;
         }

         // pad missing fractional digits up to four
         for (int i = 0; i <= 4 - (pos - dotPos); ++i) {
            scaledFraction *= 10;
         }
         break;
      }

      return intPart / 100 * 600000 + (intPart % 100 * 10000 + scaledFraction);
   }

   /**
    * Computes and validates the NMEA checksum of a sentence.
    * The checksum is the XOR of all characters between '$' and '*'.
    * Some receivers don't compute checksums properly, so a transmitted
    * checksum of 0 is accepted as well.
    *
    * @param data   the byte array containing the NMEA sentence
    * @param offset the starting index of the '$' character
    * @return the computed checksum, or -1 if the sentence is malformed
    */
   private static int computeChecksum(byte[] data, int offset) {
      byte checksum = 0;

      for (int i = offset + 1; i < data.length; ++i) {
         if (data[i] == '*') {
            if (i + 2 >= data.length) {
               return -1;
            }

            int start = i + 1;
            int expected = 0;

            for (int j = start; j < start + 2; ++j) {
               if (data[j] >= '0' && data[j] <= '9') {
                  expected = (expected << 4) + data[j] - '0';
               } else if (data[j] >= 'a' && data[j] <= 'f') {
                  expected = (expected << 4) + data[j] - 'a' + 10;
               } else if (data[j] >= 'A' && data[j] <= 'F') {
                  expected = (expected << 4) + data[j] - 'A' + 10;
               }
            }

            // Accept if checksum matches or is zero (some devices don't send proper checksums).
            if (expected == checksum || expected == 0) {
               return checksum;
            }
         } else {
            checksum ^= data[i];
         }
      }

      return -1;
   }

   /**
    * Parses a NMEA sentence and updates the given navigation data.
    * Auto-detects the sentence type (RMC, GGA, GSV) and extracts
    * the relevant fields into the navigation data.
    *
    * @param navData the NavData object to update with parsed values
    * @param line    the raw byte array containing the NMEA sentence
    * @return true if the sentence was an RMC sentence with a valid checksum
    */
   public static boolean parseSentence(NavData navData, byte[] line) {
      return parseSentenceWithOptions(navData, line, false);
   }

   /**
    * Parses a NMEA sentence with an option to parse GGA and GSV sentences
    * even if their checksum is invalid. This is needed for some receivers that
    * don't compute checksums correctly.
    *
    * @param navData     the NavData object to update with parsed values
    * @param line        the raw byte array containing the NMEA sentence
    * @param forceParsing if true, ignore checksum errors of GGA and GSV sentences
    * @return true if the sentence was an RMC sentence with a valid checksum
    */
   public static boolean parseSentenceWithOptions(NavData navData, byte[] line, boolean forceParsing) {
      // Skip a leading line break.
      int startIndex = 0;
      if (line != null && line.length > 0 && (line[0] == '\n' || line[0] == '\r')) {
         ++startIndex;
      }

      if (startsWithAt(line, rmcPrefix, startIndex) && computeChecksum(line, startIndex) != -1) {
         // Parse RMC (recommended minimum data).
         int commaPos = indexOfByte(line, (byte) ',', startIndex + rmcPrefix.length);
         if (commaPos == -1 || commaPos + 1 >= line.length) {
            return false;
         }
         String timeStr = new String(line, startIndex + rmcPrefix.length, commaPos - (startIndex + rmcPrefix.length));
         commaPos++;

         boolean validPos = line[commaPos] == 'A'; // active fix
         int latStart = commaPos + 2;
         commaPos = indexOfByte(line, (byte) ',', latStart);
         if (commaPos == -1 || commaPos + 1 >= line.length) {
            return false;
         }
         int lat = parseCoordinate(line, latStart);
         if (line[commaPos + 1] == 'S') {
            lat = -lat;
         }

         int lonStart = commaPos + 3;
         commaPos = indexOfByte(line, (byte) ',', lonStart);
         if (commaPos == -1 || commaPos + 1 >= line.length) {
            return false;
         }
         int lon = parseCoordinate(line, lonStart);
         if (line[commaPos + 1] == 'W') {
            lon = -lon;
         }

         int speedStart = commaPos + 3;
         commaPos = indexOfByte(line, (byte) ',', speedStart);
         if (commaPos == -1) {
            return false;
         }
         int speed = parseScaledDecimal(line, speedStart, commaPos - speedStart, 1);

         int courseStart = commaPos + 1;
         commaPos = indexOfByte(line, (byte) ',', courseStart);
         if (commaPos == -1) {
            return false;
         }
         int course = parseScaledDecimal(line, courseStart, commaPos - courseStart, 0);

         int dateStart = commaPos + 1;
         commaPos = indexOfByte(line, (byte) ',', dateStart);
         if (commaPos == -1) {
            return false;
         }
         String dateStr = new String(line, dateStart, commaPos - dateStart);

         navData.valid = validPos;
         navData.dateText = dateStr;
         navData.timeText = timeStr;
         if (navData.valid) {
            // Speed in tenths of knots to km/h (* 1.852 / 10).
            navData.speed = speed * 1852 / 10000;
            if (navData.speed > 1) {
               navData.course = course;
            }

            navData.longitude = lon;
            navData.latitude = lat;
         }

         return true;

      } else if (startsWithAt(line, ggaPrefix, startIndex) && (computeChecksum(line, startIndex) != -1 || forceParsing)) {
         // Parse GGA (fix data).
         int commaPos = indexOfByte(line, (byte) ',', startIndex + rmcPrefix.length) + 1;
         commaPos = indexOfByte(line, (byte) ',', commaPos) + 3;
         int satStart = indexOfByte(line, (byte) ',', commaPos) + 5;
         int satComma = indexOfByte(line, (byte) ',', satStart);
         int satellites = parseScaledDecimal(line, satStart, satComma - satStart, 0);
         int hdopStart = satComma + 1;
         int hdopComma = indexOfByte(line, (byte) ',', hdopStart);
         int hdop = parseScaledDecimal(line, hdopStart, hdopComma - hdopStart, 0);
         int altStart = hdopComma + 1;
         int altComma = indexOfByte(line, (byte) ',', altStart);
         int altitude = parseScaledDecimal(line, altStart, altComma - altStart, 0);

         navData.satellites = satellites;
         navData.altitude = altitude;
         navData.hdop = hdop;

      } else if (startsWithAt(line, gsvPrefix, startIndex) && (computeChecksum(line, startIndex) != -1 || forceParsing)) {
         // Parse GSV (satellites in view).
         int msgNumberStart = indexOfByte(line, (byte) ',', startIndex + gsvPrefix.length) + 1;
         int msgNumberEnd = indexOfByte(line, (byte) ',', msgNumberStart);
         int commaPos = indexOfByte(line, (byte) ',', msgNumberEnd + 1);
         if (parseScaledDecimal(line, msgNumberStart, msgNumberEnd - msgNumberStart, 0) == 1) {
            navData.satellites = 0; // first message of a cycle resets the count
         }

         while (commaPos + 8 < line.length) {
            commaPos++;
            // skip satellite number, elevation and azimuth to reach the signal strength
            int snrStart = indexOfByte(line, (byte) ',',
                  indexOfByte(line, (byte) ',', indexOfByte(line, (byte) ',', commaPos) + 1) + 1) + 1;
            int snrEnd = indexOfByte(line, (byte) ',', snrStart);
            if (snrEnd == -1) {
               snrEnd = indexOfByte(line, (byte) '*', snrStart);
            }

            if (snrEnd == -1 || snrStart <= commaPos) {
               break;
            }

            commaPos = snrEnd;
            if (parseScaledDecimal(line, snrStart, snrEnd - snrStart, 0) > 30) {
               navData.satellites++; // count satellites with a signal strength above 30
            }
         }
      }

      return false;
   }
}
