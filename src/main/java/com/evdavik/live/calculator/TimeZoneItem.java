/*
 * Holds one zone that can be added: its zone id for lookup, the city and nation for display, and
 * its offset.
 */
package com.evdavik.live.calculator;

final class TimeZoneItem {
   final CalculatorFragment owner;

   String zoneId;
   String city;
   String nation;
   /**
    * TimeZoneAddAdapter reads this value as minutes, dividing it by 60 for hours.
    */
   int offset;

   public TimeZoneItem(CalculatorFragment fragment, String zoneId, String city, String nation, int offset) {
      owner = fragment;
      this.zoneId = zoneId;
      this.city = city;
      this.nation = nation;
      this.offset = offset;
   }
}
