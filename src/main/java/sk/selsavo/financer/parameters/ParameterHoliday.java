/*
 * Holds a fixed table of public holidays as static constants, one object per holiday date for each
 * year from 2013 to 2020, and answers day and month queries against it. Each constructor call
 * appends the new object to one shared static list. As a result, the static constants fill that
 * list during class initialization, in declaration order, before any static method can run.
 * getHolidayWorkDays and isDayHoliday both scan that list in full and compare the public year,
 * month and day fields, with months counted from 1 as in the constants. Objects created later
 * through the public constructor join the same list and are seen by every later query.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Each instance is one holiday on one calendar date. A holiday that recurs every year appears once
 * per year as a separate constant, giving fifteen constants per year across eight years, 120 in
 * all.
 */
public class ParameterHoliday
{
    /**
     * Has no initializer and is declared above the constants, so it is still null when the first
     * constant's constructor runs, and that constructor creates it. An initializer placed after
     * the constants would run after them and replace the filled list with an empty one. The list
     * is shared by all instances and is never cleared.
     */
    private static ArrayList<ParameterHoliday>      holidays;

    /**
     * Each year's block lists its entries from the latest month to the earliest, so the shared
     * list runs from late to early dates within a year and from 2020 down to 2013 overall. No
     * method here depends on that order, because both lookups give the same answer whatever order
     * the list is in. Months are written from 1 to 12; the conversion to Calendar's zero-based
     * months happens only inside getHolidayWorkDays.
     */
    public final static ParameterHoliday            DRUHY_SVIATOK_VIANOCNY_2020     = new ParameterHoliday(
            "Druh\u00fd sviatok viano\u010dn\u00fd",
                    2020,
                    12,
                    26);
    public final static ParameterHoliday            PRVY_SVIATOK_VIANOCNY_2020      = new ParameterHoliday(
            "Prv\u00fd sviatok viano\u010dn\u00fd",
                    2020,
                    12,
                    25);
    public final static ParameterHoliday            STEDRY_DEN_2020                 = new ParameterHoliday(
            "\u0160tedr\u00fd de\u0148",
                    2020,
                    12,
                    24);
    public final static ParameterHoliday            SLOBODA_2020                    = new ParameterHoliday(
            "De\u0148 boja za slobodu a demokraciu",
                    2020,
                    11,
                    17);
    public final static ParameterHoliday            VSETCI_SVATI_2020               = new ParameterHoliday(
            "Sviatok v\u0161etk\u00fdch sv\u00e4t\u00fdch",
                    2020,
                    11,
                    1);
    public final static ParameterHoliday            PANNA_MARIA_2020                = new ParameterHoliday(
            "Sedembolestn\u00e1 Panna M\u00e1ria",
                    2020,
                    9,
                    15);
    public final static ParameterHoliday            USTAVA_2020                     = new ParameterHoliday(
            "De\u0148 \u00dastavy Slovenskej republiky",
                    2020,
                    9,
                    1);
    public final static ParameterHoliday            SNP_2020                        = new ParameterHoliday(
            "V\u00fdro\u010die SNP",
                    2020,
                    8,
                    29);
    public final static ParameterHoliday            CYRIL_A_METOD_2020              = new ParameterHoliday(
            "Sviatok sv\u00e4t\u00e9ho Cyrila a Metoda",
                    2020,
                    7,
                    5);
    public final static ParameterHoliday            VITAZSTVO_NAD_FASIZMOM_2020     = new ParameterHoliday(
            "De\u0148 v\u00ed\u0165azstva nad fa\u0161izmom",
                    2020,
                    5,
                    8);
    public final static ParameterHoliday            SVIATOK_PRACE_2020              = new ParameterHoliday(
            "Sviatok pr\u00e1ce",
                    2020,
                    5,
                    1);
    /**
     * This entry and the next are the only two per year whose month and day differ between years;
     * the other thirteen repeat the same month and day every year. In every year the next entry
     * falls three days before this one: month 4 day 10 and day 13 here, month 3 day 30 and month 4
     * day 2 in 2018. Adding another year therefore needs these two dates set for that year, not
     * copied from a previous block.
     */
    public final static ParameterHoliday            VELKONOCNY_PONDELOK_2020        = new ParameterHoliday(
            "Ve\u013ekono\u010dn\u00fd pondelok",
                    2020,
                    4,
                    13);
    public final static ParameterHoliday            VELKY_PIATOK_2020               = new ParameterHoliday(
            "Ve\u013ek\u00fd piatok",
                    2020,
                    4,
                    10);
    public final static ParameterHoliday            TRAJA_KRALI_2020                = new ParameterHoliday(
            "Zjavenie p\u00e1na (Traja kr\u00e1li)",
                    2020,
                    1,
                    6);
    /**
     * Ends the 2020 block. Each block below repeats the same fifteen descriptions in the same
     * order, with only the year and the two changing dates different.
     */
    public final static ParameterHoliday            NOVY_ROK_2020                   = new ParameterHoliday(
            "De\u0148 vzniku Slovenskej republiky",
                    2020,
                    1,
                    1);

    /**
     * Block for 2019, ordered like the 2020 block from month 12 down to month 1.
     */
    public final static ParameterHoliday            DRUHY_SVIATOK_VIANOCNY_2019     = new ParameterHoliday(
            "Druh\u00fd sviatok viano\u010dn\u00fd",
                    2019,
                    12,
                    26);
    public final static ParameterHoliday            PRVY_SVIATOK_VIANOCNY_2019      = new ParameterHoliday(
            "Prv\u00fd sviatok viano\u010dn\u00fd",
                    2019,
                    12,
                    25);
    public final static ParameterHoliday            STEDRY_DEN_2019                 = new ParameterHoliday(
            "\u0160tedr\u00fd de\u0148",
                    2019,
                    12,
                    24);
    public final static ParameterHoliday            SLOBODA_2019                    = new ParameterHoliday(
            "De\u0148 boja za slobodu a demokraciu",
                    2019,
                    11,
                    17);
    public final static ParameterHoliday            VSETCI_SVATI_2019               = new ParameterHoliday(
            "Sviatok v\u0161etk\u00fdch sv\u00e4t\u00fdch",
                    2019,
                    11,
                    1);
    public final static ParameterHoliday            PANNA_MARIA_2019                = new ParameterHoliday(
            "Sedembolestn\u00e1 Panna M\u00e1ria",
                    2019,
                    9,
                    15);
    public final static ParameterHoliday            USTAVA_2019                     = new ParameterHoliday(
            "De\u0148 \u00dastavy Slovenskej republiky",
                    2019,
                    9,
                    1);
    public final static ParameterHoliday            SNP_2019                        = new ParameterHoliday(
            "V\u00fdro\u010die SNP",
                    2019,
                    8,
                    29);
    public final static ParameterHoliday            CYRIL_A_METOD_2019              = new ParameterHoliday(
            "Sviatok sv\u00e4t\u00e9ho Cyrila a Metoda",
                    2019,
                    7,
                    5);
    public final static ParameterHoliday            VITAZSTVO_NAD_FASIZMOM_2019     = new ParameterHoliday(
            "De\u0148 v\u00ed\u0165azstva nad fa\u0161izmom",
                    2019,
                    5,
                    8);
    public final static ParameterHoliday            SVIATOK_PRACE_2019              = new ParameterHoliday(
            "Sviatok pr\u00e1ce",
                    2019,
                    5,
                    1);
    /**
     * For 2019 the changing pair falls on month 4, days 22 and 19, again three days apart.
     */
    public final static ParameterHoliday            VELKONOCNY_PONDELOK_2019        = new ParameterHoliday(
            "Ve\u013ekono\u010dn\u00fd pondelok",
                    2019,
                    4,
                    22);
    public final static ParameterHoliday            VELKY_PIATOK_2019               = new ParameterHoliday(
            "Ve\u013ek\u00fd piatok",
                    2019,
                    4,
                    19);
    public final static ParameterHoliday            TRAJA_KRALI_2019                = new ParameterHoliday(
            "Zjavenie p\u00e1na (Traja kr\u00e1li)",
                    2019,
                    1,
                    6);
    public final static ParameterHoliday            NOVY_ROK_2019                   = new ParameterHoliday(
            "De\u0148 vzniku Slovenskej republiky",
                    2019,
                    1,
                    1);

    /**
     * Block for 2018. Its thirteen fixed dates match those of 2020 and 2019 field for field.
     */
    public final static ParameterHoliday            DRUHY_SVIATOK_VIANOCNY_2018     = new ParameterHoliday(
            "Druh\u00fd sviatok viano\u010dn\u00fd",
                    2018,
                    12,
                    26);
    public final static ParameterHoliday            PRVY_SVIATOK_VIANOCNY_2018      = new ParameterHoliday(
            "Prv\u00fd sviatok viano\u010dn\u00fd",
                    2018,
                    12,
                    25);
    public final static ParameterHoliday            STEDRY_DEN_2018                 = new ParameterHoliday(
            "\u0160tedr\u00fd de\u0148",
                    2018,
                    12,
                    24);
    public final static ParameterHoliday            SLOBODA_2018                    = new ParameterHoliday(
            "De\u0148 boja za slobodu a demokraciu",
                    2018,
                    11,
                    17);
    public final static ParameterHoliday            VSETCI_SVATI_2018               = new ParameterHoliday(
            "Sviatok v\u0161etk\u00fdch sv\u00e4t\u00fdch",
                    2018,
                    11,
                    1);
    public final static ParameterHoliday            PANNA_MARIA_2018                = new ParameterHoliday(
            "Sedembolestn\u00e1 Panna M\u00e1ria",
                    2018,
                    9,
                    15);
    public final static ParameterHoliday            USTAVA_2018                     = new ParameterHoliday(
            "De\u0148 \u00dastavy Slovenskej republiky",
                    2018,
                    9,
                    1);
    public final static ParameterHoliday            SNP_2018                        = new ParameterHoliday(
            "V\u00fdro\u010die SNP",
                    2018,
                    8,
                    29);
    public final static ParameterHoliday            CYRIL_A_METOD_2018              = new ParameterHoliday(
            "Sviatok sv\u00e4t\u00e9ho Cyrila a Metoda",
                    2018,
                    7,
                    5);
    public final static ParameterHoliday            VITAZSTVO_NAD_FASIZMOM_2018     = new ParameterHoliday(
            "De\u0148 v\u00ed\u0165azstva nad fa\u0161izmom",
                    2018,
                    5,
                    8);
    public final static ParameterHoliday            SVIATOK_PRACE_2018              = new ParameterHoliday(
            "Sviatok pr\u00e1ce",
                    2018,
                    5,
                    1);
    /**
     * Here the pair crosses a month boundary, month 4 day 2 and month 3 day 30. Because
     * isDayHoliday compares all three fields, a query for year 2018, month 3, day 30 finds the
     * next entry, and getHolidayWorkDays counts that entry under month 3, not month 4.
     */
    public final static ParameterHoliday            VELKONOCNY_PONDELOK_2018        = new ParameterHoliday(
            "Ve\u013ekono\u010dn\u00fd pondelok",
                    2018,
                    4,
                    2);
    public final static ParameterHoliday            VELKY_PIATOK_2018               = new ParameterHoliday(
            "Ve\u013ek\u00fd piatok",
                    2018,
                    3,
                    30);
    public final static ParameterHoliday            TRAJA_KRALI_2018                = new ParameterHoliday(
            "Zjavenie p\u00e1na (Traja kr\u00e1li)",
                    2018,
                    1,
                    6);
    public final static ParameterHoliday            NOVY_ROK_2018                   = new ParameterHoliday(
            "De\u0148 vzniku Slovenskej republiky",
                    2018,
                    1,
                    1);

    /**
     * Block for 2017, same layout as the years above.
     */
    public final static ParameterHoliday            DRUHY_SVIATOK_VIANOCNY_2017     = new ParameterHoliday(
            "Druh\u00fd sviatok viano\u010dn\u00fd",
                    2017,
                    12,
                    26);
    public final static ParameterHoliday            PRVY_SVIATOK_VIANOCNY_2017      = new ParameterHoliday(
            "Prv\u00fd sviatok viano\u010dn\u00fd",
                    2017,
                    12,
                    25);
    public final static ParameterHoliday            STEDRY_DEN_2017                 = new ParameterHoliday(
            "\u0160tedr\u00fd de\u0148",
                    2017,
                    12,
                    24);
    public final static ParameterHoliday            SLOBODA_2017                    = new ParameterHoliday(
            "De\u0148 boja za slobodu a demokraciu",
                    2017,
                    11,
                    17);
    public final static ParameterHoliday            VSETCI_SVATI_2017               = new ParameterHoliday(
            "Sviatok v\u0161etk\u00fdch sv\u00e4t\u00fdch",
                    2017,
                    11,
                    1);
    public final static ParameterHoliday            PANNA_MARIA_2017                = new ParameterHoliday(
            "Sedembolestn\u00e1 Panna M\u00e1ria",
                    2017,
                    9,
                    15);
    public final static ParameterHoliday            USTAVA_2017                     = new ParameterHoliday(
            "De\u0148 \u00dastavy Slovenskej republiky",
                    2017,
                    9,
                    1);
    public final static ParameterHoliday            SNP_2017                        = new ParameterHoliday(
            "V\u00fdro\u010die SNP",
                    2017,
                    8,
                    29);
    public final static ParameterHoliday            CYRIL_A_METOD_2017              = new ParameterHoliday(
            "Sviatok sv\u00e4t\u00e9ho Cyrila a Metoda",
                    2017,
                    7,
                    5);
    public final static ParameterHoliday            VITAZSTVO_NAD_FASIZMOM_2017     = new ParameterHoliday(
            "De\u0148 v\u00ed\u0165azstva nad fa\u0161izmom",
                    2017,
                    5,
                    8);
    public final static ParameterHoliday            SVIATOK_PRACE_2017              = new ParameterHoliday(
            "Sviatok pr\u00e1ce",
                    2017,
                    5,
                    1);
    /**
     * For 2017 the changing pair is month 4, days 17 and 14.
     */
    public final static ParameterHoliday            VELKONOCNY_PONDELOK_2017        = new ParameterHoliday(
            "Ve\u013ekono\u010dn\u00fd pondelok",
                    2017,
                    4,
                    17);
    public final static ParameterHoliday            VELKY_PIATOK_2017               = new ParameterHoliday(
            "Ve\u013ek\u00fd piatok",
                    2017,
                    4,
                    14);
    public final static ParameterHoliday            TRAJA_KRALI_2017                = new ParameterHoliday(
            "Zjavenie p\u00e1na (Traja kr\u00e1li)",
                    2017,
                    1,
                    6);
    public final static ParameterHoliday            NOVY_ROK_2017                   = new ParameterHoliday(
            "De\u0148 vzniku Slovenskej republiky",
                    2017,
                    1,
                    1);

    /**
     * Block for 2016, same layout as the years above.
     */
    public final static ParameterHoliday            DRUHY_SVIATOK_VIANOCNY_2016     = new ParameterHoliday(
            "Druh\u00fd sviatok viano\u010dn\u00fd",
                    2016,
                    12,
                    26);
    public final static ParameterHoliday            PRVY_SVIATOK_VIANOCNY_2016      = new ParameterHoliday(
            "Prv\u00fd sviatok viano\u010dn\u00fd",
                    2016,
                    12,
                    25);
    public final static ParameterHoliday            STEDRY_DEN_2016                 = new ParameterHoliday(
            "\u0160tedr\u00fd de\u0148",
                    2016,
                    12,
                    24);
    public final static ParameterHoliday            SLOBODA_2016                    = new ParameterHoliday(
            "De\u0148 boja za slobodu a demokraciu",
                    2016,
                    11,
                    17);
    public final static ParameterHoliday            VSETCI_SVATI_2016               = new ParameterHoliday(
            "Sviatok v\u0161etk\u00fdch sv\u00e4t\u00fdch",
                    2016,
                    11,
                    1);
    public final static ParameterHoliday            PANNA_MARIA_2016                = new ParameterHoliday(
            "Sedembolestn\u00e1 Panna M\u00e1ria",
                    2016,
                    9,
                    15);
    public final static ParameterHoliday            USTAVA_2016                     = new ParameterHoliday(
            "De\u0148 \u00dastavy Slovenskej republiky",
                    2016,
                    9,
                    1);
    public final static ParameterHoliday            SNP_2016                        = new ParameterHoliday(
            "V\u00fdro\u010die SNP",
                    2016,
                    8,
                    29);
    public final static ParameterHoliday            CYRIL_A_METOD_2016              = new ParameterHoliday(
            "Sviatok sv\u00e4t\u00e9ho Cyrila a Metoda",
                    2016,
                    7,
                    5);
    public final static ParameterHoliday            VITAZSTVO_NAD_FASIZMOM_2016     = new ParameterHoliday(
            "De\u0148 v\u00ed\u0165azstva nad fa\u0161izmom",
                    2016,
                    5,
                    8);
    public final static ParameterHoliday            SVIATOK_PRACE_2016              = new ParameterHoliday(
            "Sviatok pr\u00e1ce",
                    2016,
                    5,
                    1);
    /**
     * In 2016 both changing dates fall in month 3, days 28 and 25, so getHolidayWorkDays for month
     * 4 of 2016 finds neither of them.
     */
    public final static ParameterHoliday            VELKONOCNY_PONDELOK_2016        = new ParameterHoliday(
            "Ve\u013ekono\u010dn\u00fd pondelok",
                    2016,
                    3,
                    28);
    public final static ParameterHoliday            VELKY_PIATOK_2016               = new ParameterHoliday(
            "Ve\u013ek\u00fd piatok",
                    2016,
                    3,
                    25);
    public final static ParameterHoliday            TRAJA_KRALI_2016                = new ParameterHoliday(
            "Zjavenie p\u00e1na (Traja kr\u00e1li)",
                    2016,
                    1,
                    6);
    public final static ParameterHoliday            NOVY_ROK_2016                   = new ParameterHoliday(
            "De\u0148 vzniku Slovenskej republiky",
                    2016,
                    1,
                    1);

    /**
     * Block for 2015, same layout as the years above.
     */
    public final static ParameterHoliday            DRUHY_SVIATOK_VIANOCNY_2015     = new ParameterHoliday(
            "Druh\u00fd sviatok viano\u010dn\u00fd",
                    2015,
                    12,
                    26);
    public final static ParameterHoliday            PRVY_SVIATOK_VIANOCNY_2015      = new ParameterHoliday(
            "Prv\u00fd sviatok viano\u010dn\u00fd",
                    2015,
                    12,
                    25);
    public final static ParameterHoliday            STEDRY_DEN_2015                 = new ParameterHoliday(
            "\u0160tedr\u00fd de\u0148",
                    2015,
                    12,
                    24);
    public final static ParameterHoliday            SLOBODA_2015                    = new ParameterHoliday(
            "De\u0148 boja za slobodu a demokraciu",
                    2015,
                    11,
                    17);
    public final static ParameterHoliday            VSETCI_SVATI_2015               = new ParameterHoliday(
            "Sviatok v\u0161etk\u00fdch sv\u00e4t\u00fdch",
                    2015,
                    11,
                    1);
    public final static ParameterHoliday            PANNA_MARIA_2015                = new ParameterHoliday(
            "Sedembolestn\u00e1 Panna M\u00e1ria",
                    2015,
                    9,
                    15);
    public final static ParameterHoliday            USTAVA_2015                     = new ParameterHoliday(
            "De\u0148 \u00dastavy Slovenskej republiky",
                    2015,
                    9,
                    1);
    public final static ParameterHoliday            SNP_2015                        = new ParameterHoliday(
            "V\u00fdro\u010die SNP",
                    2015,
                    8,
                    29);
    public final static ParameterHoliday            CYRIL_A_METOD_2015              = new ParameterHoliday(
            "Sviatok sv\u00e4t\u00e9ho Cyrila a Metoda",
                    2015,
                    7,
                    5);
    public final static ParameterHoliday            VITAZSTVO_NAD_FASIZMOM_2015     = new ParameterHoliday(
            "De\u0148 v\u00ed\u0165azstva nad fa\u0161izmom",
                    2015,
                    5,
                    8);
    public final static ParameterHoliday            SVIATOK_PRACE_2015              = new ParameterHoliday(
            "Sviatok pr\u00e1ce",
                    2015,
                    5,
                    1);
    /**
     * For 2015 the changing pair is month 4, days 6 and 3.
     */
    public final static ParameterHoliday            VELKONOCNY_PONDELOK_2015        = new ParameterHoliday(
            "Ve\u013ekono\u010dn\u00fd pondelok",
                    2015,
                    4,
                    6);
    public final static ParameterHoliday            VELKY_PIATOK_2015               = new ParameterHoliday(
            "Ve\u013ek\u00fd piatok",
                    2015,
                    4,
                    3);
    public final static ParameterHoliday            TRAJA_KRALI_2015                = new ParameterHoliday(
            "Zjavenie p\u00e1na (Traja kr\u00e1li)",
                    2015,
                    1,
                    6);
    public final static ParameterHoliday            NOVY_ROK_2015                   = new ParameterHoliday(
            "De\u0148 vzniku Slovenskej republiky",
                    2015,
                    1,
                    1);

    /**
     * Block for 2014, same layout as the years above.
     */
    public final static ParameterHoliday            DRUHY_SVIATOK_VIANOCNY_2014     = new ParameterHoliday(
            "Druh\u00fd sviatok viano\u010dn\u00fd",
                    2014,
                    12,
                    26);
    public final static ParameterHoliday            PRVY_SVIATOK_VIANOCNY_2014      = new ParameterHoliday(
            "Prv\u00fd sviatok viano\u010dn\u00fd",
                    2014,
                    12,
                    25);
    public final static ParameterHoliday            STEDRY_DEN_2014                 = new ParameterHoliday(
            "\u0160tedr\u00fd de\u0148",
                    2014,
                    12,
                    24);
    public final static ParameterHoliday            SLOBODA_2014                    = new ParameterHoliday(
            "De\u0148 boja za slobodu a demokraciu",
                    2014,
                    11,
                    17);
    public final static ParameterHoliday            VSETCI_SVATI_2014               = new ParameterHoliday(
            "Sviatok v\u0161etk\u00fdch sv\u00e4t\u00fdch",
                    2014,
                    11,
                    1);
    public final static ParameterHoliday            PANNA_MARIA_2014                = new ParameterHoliday(
            "Sedembolestn\u00e1 Panna M\u00e1ria",
                    2014,
                    9,
                    15);
    public final static ParameterHoliday            USTAVA_2014                     = new ParameterHoliday(
            "De\u0148 \u00dastavy Slovenskej republiky",
                    2014,
                    9,
                    1);
    public final static ParameterHoliday            SNP_2014                        = new ParameterHoliday(
            "V\u00fdro\u010die SNP",
                    2014,
                    8,
                    29);
    public final static ParameterHoliday            CYRIL_A_METOD_2014              = new ParameterHoliday(
            "Sviatok sv\u00e4t\u00e9ho Cyrila a Metoda",
                    2014,
                    7,
                    5);
    public final static ParameterHoliday            VITAZSTVO_NAD_FASIZMOM_2014     = new ParameterHoliday(
            "De\u0148 v\u00ed\u0165azstva nad fa\u0161izmom",
                    2014,
                    5,
                    8);
    public final static ParameterHoliday            SVIATOK_PRACE_2014              = new ParameterHoliday(
            "Sviatok pr\u00e1ce",
                    2014,
                    5,
                    1);
    /**
     * For 2014 the changing pair is month 4, days 21 and 18.
     */
    public final static ParameterHoliday            VELKONOCNY_PONDELOK_2014        = new ParameterHoliday(
            "Ve\u013ekono\u010dn\u00fd pondelok",
                    2014,
                    4,
                    21);
    public final static ParameterHoliday            VELKY_PIATOK_2014               = new ParameterHoliday(
            "Ve\u013ek\u00fd piatok",
                    2014,
                    4,
                    18);
    public final static ParameterHoliday            TRAJA_KRALI_2014                = new ParameterHoliday(
            "Zjavenie p\u00e1na (Traja kr\u00e1li)",
                    2014,
                    1,
                    6);
    public final static ParameterHoliday            NOVY_ROK_2014                   = new ParameterHoliday(
            "De\u0148 vzniku Slovenskej republiky",
                    2014,
                    1,
                    1);

    /**
     * Block for 2013, the earliest year in the table. Lookups for any earlier year find nothing
     * unless more objects are constructed.
     */
    public final static ParameterHoliday            DRUHY_SVIATOK_VIANOCNY_2013     = new ParameterHoliday(
            "Druh\u00fd sviatok viano\u010dn\u00fd",
                    2013,
                    12,
                    26);
    public final static ParameterHoliday            PRVY_SVIATOK_VIANOCNY_2013      = new ParameterHoliday(
            "Prv\u00fd sviatok viano\u010dn\u00fd",
                    2013,
                    12,
                    25);
    public final static ParameterHoliday            STEDRY_DEN_2013                 = new ParameterHoliday(
            "\u0160tedr\u00fd de\u0148",
                    2013,
                    12,
                    24);
    public final static ParameterHoliday            SLOBODA_2013                    = new ParameterHoliday(
            "De\u0148 boja za slobodu a demokraciu",
                    2013,
                    11,
                    17);
    public final static ParameterHoliday            VSETCI_SVATI_2013               = new ParameterHoliday(
            "Sviatok v\u0161etk\u00fdch sv\u00e4t\u00fdch",
                    2013,
                    11,
                    1);
    public final static ParameterHoliday            PANNA_MARIA_2013                = new ParameterHoliday(
            "Sedembolestn\u00e1 Panna M\u00e1ria",
                    2013,
                    9,
                    15);
    public final static ParameterHoliday            USTAVA_2013                     = new ParameterHoliday(
            "De\u0148 \u00dastavy Slovenskej republiky",
                    2013,
                    9,
                    1);
    public final static ParameterHoliday            SNP_2013                        = new ParameterHoliday(
            "V\u00fdro\u010die SNP",
                    2013,
                    8,
                    29);
    public final static ParameterHoliday            CYRIL_A_METOD_2013              = new ParameterHoliday(
            "Sviatok sv\u00e4t\u00e9ho Cyrila a Metoda",
                    2013,
                    7,
                    5);
    public final static ParameterHoliday            VITAZSTVO_NAD_FASIZMOM_2013     = new ParameterHoliday(
            "De\u0148 v\u00ed\u0165azstva nad fa\u0161izmom",
                    2013,
                    5,
                    8);
    public final static ParameterHoliday            SVIATOK_PRACE_2013              = new ParameterHoliday(
            "Sviatok pr\u00e1ce",
                    2013,
                    5,
                    1);
    /**
     * Like 2018, the 2013 pair crosses a month boundary: month 4 day 1 here and month 3 day 29 in
     * the next entry.
     */
    public final static ParameterHoliday            VELKONOCNY_PONDELOK_2013        = new ParameterHoliday(
            "Ve\u013ekono\u010dn\u00fd pondelok",
                    2013,
                    4,
                    1);
    public final static ParameterHoliday            VELKY_PIATOK_2013               = new ParameterHoliday(
            "Ve\u013ek\u00fd piatok",
                    2013,
                    3,
                    29);
    public final static ParameterHoliday            TRAJA_KRALI_2013                = new ParameterHoliday(
            "Zjavenie p\u00e1na (Traja kr\u00e1li)",
                    2013,
                    1,
                    6);
    public final static ParameterHoliday            NOVY_ROK_2013                   = new ParameterHoliday(
            "De\u0148 vzniku Slovenskej republiky",
                    2013,
                    1,
                    1);

    /**
     * Private with only a getter, whereas the date fields below are public and writable. Changing
     * year, month or day on a listed object changes what the static lookups see, because the list
     * holds that same object.
     */
    private String                                  description;
    /**
     * Full year, compared directly with the year argument of getHolidayWorkDays and isDayHoliday.
     */
    public int year;
    /**
     * Month from 1 to 12. getHolidayWorkDays subtracts 1 before handing it to Calendar;
     * isDayHoliday compares it as stored.
     */
    public int month;
    /**
     * Day of the month as written in the constants; nothing checks its range.
     */
    public int day;

    /**
     * Stores the values without validation and registers the object in the shared list. Every
     * instance, not only the constants, therefore takes part in getHolidays, getHolidayWorkDays
     * and isDayHoliday. Constructing the same date twice adds two entries.
     */
    public ParameterHoliday(String description, int y, int m, int d)
    {
        this.description = description;
        year = y;
        month = m;
        day = d;
        // Creating the list on first use is what lets the very first static constant register
        // itself while the list field is still null.
        if (holidays == null) holidays = new ArrayList<ParameterHoliday>();
        // The object is added before the constructor returns; nothing ever removes an entry.
        holidays.add(this);
    }

    /**
     * Returns the shared list itself, so a caller that adds or removes entries changes the results
     * of getHolidayWorkDays and isDayHoliday. After class initialization the list holds at least
     * the 120 constants in declaration order.
     */
    public static ArrayList<ParameterHoliday> getHolidays()
    {
        return holidays;
    }

    /**
     * Returns the text passed to the constructor as stored.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Joins day, month and year with dots, without zero padding. For example, day 1, month 1, year
     * 2020 gives "1.1.2020", and day 26, month 12 gives "26.12.2020".
     */
    public String getDateText()
    {
        return day+"."+month+"."+year;
    }

    // Counts the holidays in the given month that fall on a weekday
    public static int getHolidayWorkDays(int year, int month)
    {
        // Counts matching entries one by one, so two entries with the same date are both counted.
        // A year outside the table, or a month with no entry, leaves the result at 0.
        int result = 0;
        // Every entry is converted to a weekday, including those for other years and months; the
        // year and month test is applied only afterwards in the condition below.
        for (ParameterHoliday ph: holidays)
        {
            // A fresh Calendar per entry starts at the current moment. The set call below replaces
            // only year, month and day and leaves the time of day, which does not affect
            // DAY_OF_WEEK. The locale changes which day starts a week, but not the SATURDAY and
            // SUNDAY values compared below.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // Calendar months start at 0, so the stored month is reduced by 1. Without that, month
            // 12 would be read as a thirteenth month, and a lenient Calendar, the default, would
            // roll it into month 0 of the next year and report the wrong weekday.
            calendar.set(ph.year, ph.month-1, ph.day);
            // Reading the field makes the Calendar recompute its fields from the year, month and
            // day just set.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Trace for year 2020, month 12: the entries on days 24, 25 and 26 pass the year and
            // month test. Day 24 is a Thursday and day 25 a Friday, so both count, while day 26 is
            // a Saturday and is skipped, giving 2.
            if (ph.year == year && ph.month == month && dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY) result++;
        }
        // Only a count is returned; which entries matched is not kept.
        return result;
    }

    /**
     * Answers whether the exact date is listed, regardless of weekday. A listed date on a Saturday
     * or Sunday still returns true here, although getHolidayWorkDays would not count it. The month
     * is 1-based here as well.
     */
    public static boolean isDayHoliday(int year, int month, int day)
    {
        // Returns on the first entry equal in all three fields, so duplicates do not change the
        // answer. Dates outside 2013 to 2020 fall through to false unless an entry for them was
        // added through the constructor.
        for (ParameterHoliday ph: holidays) if (ph.year == year && ph.month == month && ph.day == day) return true;    
        return false;
    }
}
