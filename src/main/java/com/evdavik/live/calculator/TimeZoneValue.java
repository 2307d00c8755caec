package com.evdavik.live.calculator;

/**
 * A saved zone of the time zone list, one row of timezonedatum. An id of 0 marks the placeholder
 * that shows the "add" row.
 */
final class TimeZoneValue {
   final CalculatorFragment owner;

   long id;
   /**
    * The stored z_code: a zone ID or an "RPC/" alias, as listed in zoneCodes.
    */
   String zoneId;
   String name;
   String nation;
   int sort;

   public TimeZoneValue(CalculatorFragment fragment, long id, String zoneId, String name, String nation, int sort) {
      owner = fragment;
      this.id = id;
      this.zoneId = zoneId;
      this.name = name;
      this.nation = nation;
      this.sort = sort;
   }
}
