-- smokdata.sql: stand-in for the office program's database export (smokdata.db, the field data
-- that the data exchange brings to the tablet). The app never creates that file, it opens it.
--
-- Schema in its plainest working form: a CREATE TABLE for every table and column the app reads
-- or writes, including Stammdaten2.Expiry, Rauchmelder.ArbeitenStatus/OMSID and OMSGeraete,
-- which the app also adds itself on open (its ALTER TABLEs then fail harmlessly). The app names
-- the columns in each SELECT and reads them by position there; the column order of each table
-- follows the app's load SELECT and matters to the positional INSERTs below. IDs are
-- INTEGER PRIMARY KEY (the app uses insert()'s rowid as the ID). Digit
-- and flag strings, phone numbers, the licence field and MobilVersion are TEXT. Dates are TEXT:
-- 'yyyy-MM-dd' or 'yyyy-MM-dd HH:mm:ss' as noted per column.
--
-- Build smokdata.db from this file only through stubs/java/com/dalnodex/stubs/SampleDatabase.java
-- (SampleDatabase.build(File)), which splits at each ';' outside quotes and skips "--" comments.
-- ===================================================================================
-- Schema: one CREATE TABLE per table, columns in the order the app's SELECTs read them.
-- ===================================================================================

-- Grundstücke (property master). Office rows only; the app updates but never inserts.
CREATE TABLE Stammdaten (
  GrundstueckID INTEGER PRIMARY KEY,
  Kurzruf TEXT,
  Blocknummer INTEGER,
  LfdNummerImBlock INTEGER,
  Straße TEXT,
  PLZ TEXT,
  Grundstücksort TEXT,
  Kehrtermin1 TEXT,                  -- yyyy-MM-dd
  Kehrtermin2 TEXT,
  Kehrtermin3 TEXT,
  Kehrtermin4 TEXT,
  Kehrtermin5 TEXT,
  Kehrtermin6 TEXT,
  FSchau TEXT,                       -- yyyy-MM-dd
  Laufzettelkehrung TEXT,
  EmpfängerName0 TEXT,
  EmpfängerName1 TEXT,
  EmpfängerName2 TEXT,
  EmpfängerName3 TEXT,
  EmpfängerName4 TEXT,
  EmpfängerStraße TEXT,
  EmpfängerOrt TEXT,
  SortStrasse TEXT,
  SortHausnummer INTEGER,
  SortBuchstabe TEXT,
  DatumFBescheid TEXT,               -- yyyy-MM-dd
  Hausbild INTEGER,
  Gashausschau INTEGER,              -- stored value-1 = cycle in years, 0/1 = none
  InternerEintrag TEXT,
  EnSimiMaV INTEGER,                 -- 0..3
  Grundstückstatus INTEGER,
  DachskizzeEinstellungen TEXT,      -- 13 flag characters, e.g. '0110000000000'
  DachskizzeZeichnung TEXT,
  DachskizzeTexte TEXT,
  DachskizzeDatum TEXT,              -- yyyy-MM-dd HH:mm:ss
  Modifiziert TEXT                   -- yyyy-MM-dd HH:mm:ss
);

-- Per-property work status; one row per Stammdaten row.
CREATE TABLE Stammdaten2 (
  GrundID INTEGER PRIMARY KEY,
  Status TEXT,                       -- >= 59 characters, CArbeitenStatus codes; '0' = recompute
  Gefahrenbewertung INTEGER,
  Expiry TEXT                        -- yyyy-MM-dd HH:mm:ss; NULL or past = recompute the status
);

-- Exactly one row.
CREATE TABLE Basisdaten (
  BasisdatenID INTEGER PRIMARY KEY,
  Jahr INTEGER,
  Version TEXT,
  Bundesland TEXT,                   -- NOT NULL in practice
  MobilFreigabe TEXT,                -- licence
  MobilMAC TEXT,
  MobilVersion TEXT,                 -- 'YEAR.MAIN.SUB'
  MobilID TEXT,
  BafaM TEXT,                        -- Base64(SHA-256) of the Bezirksmeister password
  BafaX INTEGER,                     -- <> 0: time recording
  AndroidVersion TEXT
);

-- Exactly one row.
CREATE TABLE Bezirksmeister (
  Name TEXT,
  Bezirksnummer TEXT
);

CREATE TABLE Messkoffer (
  Kurz TEXT,
  Bezeichnung TEXT,
  MIN TEXT NOT NULL,
  Aktiv INTEGER
);

CREATE TABLE Mitarbeiter (
  GUID TEXT,
  Vorname TEXT,
  Nachname TEXT,
  Straße TEXT,
  Ort TEXT,
  Status INTEGER,
  Passwort TEXT,                     -- Base64(SHA-256(UTF-8 password))
  ZugriffVonBlock INTEGER,
  ZugriffBisBlock INTEGER,
  MontagVon TEXT, MontagBis TEXT, MontagPausenzeit INTEGER, MontagPauseNach INTEGER,
  DienstagVon TEXT, DienstagBis TEXT, DienstagPausenzeit INTEGER, DienstagPauseNach INTEGER,
  MittwochVon TEXT, MittwochBis TEXT, MittwochPausenzeit INTEGER, MittwochPauseNach INTEGER,
  DonnerstagVon TEXT, DonnerstagBis TEXT, DonnerstagPausenzeit INTEGER, DonnerstagPauseNach INTEGER,
  FreitagVon TEXT, FreitagBis TEXT, FreitagPausenzeit INTEGER, FreitagPauseNach INTEGER,
  SonnabendVon TEXT, SonnabendBis TEXT, SonnabendPausenzeit INTEGER, SonnabendPauseNach INTEGER,
  SonntagVon TEXT, SonntagBis TEXT, SonntagPausenzeit INTEGER, SonntagPauseNach INTEGER
);

CREATE TABLE MitarbeiterArbeitszeiten (
  MitarbeiterArbeitszeitID INTEGER PRIMARY KEY,
  MitarbeiterGUID TEXT,
  ArbeitszeitStart TEXT,             -- yyyy-MM-dd HH:mm:ss
  ArbeitszeitEnde TEXT,
  ArbeitszeitTyp INTEGER,            -- 0 work, 1 pause, 2 end of day, 3 vacation, 4 illness, 5 training, 6 holiday
  Korrektur TEXT,
  GUID TEXT,
  Modifiziert TEXT
);

CREATE TABLE Gebäude (
  GebäudeID INTEGER PRIMARY KEY,
  GUID TEXT,
  Bezeichnung TEXT,
  Gefahrenbewertung INTEGER,
  GrundID INTEGER,
  LfdNummer INTEGER
);

CREATE TABLE Betreiber (
  BetreiberID INTEGER PRIMARY KEY,
  GrundID INTEGER,
  GebäudeID INTEGER,
  Betreibername TEXT,
  Straße TEXT,
  Ort TEXT,
  Telefon TEXT,
  ZIVGeschoss INTEGER,               -- tu.db Geschossangabe ID
  ZIVGeschosslageText TEXT,
  InternerVermerk TEXT,
  InfoKarte TEXT,
  InfoLaufzettel TEXT,
  InfoBImSchVProtokoll TEXT,
  Karte1am TEXT,                     -- yyyy-MM-dd
  Karte1zum TEXT,                    -- yyyy-MM-dd
  MesstagZeitzoneVon TEXT,           -- HH:mm:ss
  MesstagZeitzoneBis TEXT,           -- HH:mm:ss
  MesstagZeitzone TEXT,              -- 10 flag characters, e.g. '0111110000'
  Fremdbearbeitet INTEGER,
  QuickInfo TEXT,
  RaumHauptabsperr TEXT,
  RaumGaszähler TEXT,
  ZählerBaujahr TEXT,
  Zählernummer TEXT,
  Leitungsverlauf TEXT,
  Rauchmelderalarmierung TEXT,       -- 10 flag characters
  FSchau TEXT,                       -- yyyy-MM-dd
  KeineFSchau INTEGER,
  OhneGashausschau INTEGER,
  QuadratmeterWohnung INTEGER,
  EnSimiMaV INTEGER,
  LfdNummer INTEGER,
  GUID TEXT,
  BetreiberIDwrk INTEGER,
  KennzeichenWrk TEXT,
  Modifiziert TEXT
);

CREATE TABLE Raum (
  RaumID INTEGER PRIMARY KEY,
  Raumart INTEGER,                   -- tu.db Raumauswahl ID
  Beschreibung TEXT,
  Grösse REAL,
  ErgänzungRaumart TEXT,
  RaumIDwrk INTEGER,
  KennzeichenWrk TEXT,
  RaumFenster INTEGER,
  MechanischeEntlüftung INTEGER,
  Zusatzkennzeichnung INTEGER,
  BetreiberID INTEGER,
  GUID TEXT,
  Modifiziert TEXT
);

CREATE TABLE Anlagendaten (
  AnlagenID INTEGER PRIMARY KEY,
  GeräteArt INTEGER,                 -- tu.db AU_Geräteart
  HerstellerWärmetauscher TEXT,
  TypWärmetauscher TEXT,
  BaujahrWärmetauscher TEXT,
  Nennwärmeleistung REAL,
  HerstellerBrenner TEXT,
  TypBrenner TEXT,
  BaujahrBrenner INTEGER,
  LeistungVon REAL,
  LeistungBis REAL,
  Brennstoff INTEGER,                -- tu.db Brennstoffliste Kennung
  ArtDerAnlage INTEGER,
  Gebläse INTEGER,
  Brennwert INTEGER,
  Raumluftunabhängig INTEGER,
  Strömungssicherung INTEGER,
  RVinWohnung INTEGER,
  RVinEtage TEXT,
  Reinigung INTEGER,
  Querschnitt INTEGER,
  Tür INTEGER,
  Abzugshaube INTEGER,
  MechanischeLüftung INTEGER,
  DeckeAbgehangen INTEGER,
  Abgassensor INTEGER,
  Verrieglung INTEGER,
  VerrieglungMitFeuerst TEXT,
  VerrieglungImRaum TEXT,
  ThermischeAbgasklappe INTEGER,
  Reinigungsöffnungen INTEGER,
  Modifiziert TEXT,
  TRGI TEXT,                         -- tu.db TRGIAnlagen.Kennzeichen
  MessStellen INTEGER,
  RaumID INTEGER,
  Erstellungsdatum TEXT,             -- yyyy-MM-dd
  Über2m INTEGER,
  HerstellernummerW TEXT,
  HerstellernummerB TEXT,
  AndereArt TEXT,
  BrennerErstellung TEXT,            -- yyyy-MM-dd
  Verdampfungsbrenner INTEGER,
  Jahresvorkommen TEXT,              -- 2 characters of '-jgudezüiwrvf' (BImSchV, CO)
  Sonderabgasgrenze INTEGER,
  AnlagenIDwrk INTEGER,
  KennzeichenWrk TEXT,
  ZyklusBImSchVPrivat TEXT,
  ZyklusCOPrivat TEXT,
  AndereLuftverbund TEXT,
  Benutzungsintensität INTEGER,
  Beschickungstyp INTEGER,
  BetreiberID INTEGER,
  Einzelraumfeuerungsanlage INTEGER,
  Feuerstättenstatus INTEGER,        -- tu.db Feuerstättenstatus.Kennzeichen
  AbschnittID INTEGER,
  Raum TEXT,
  LfdNummer INTEGER,
  GUID TEXT
);

CREATE TABLE Anlagendaten2 (
  Anlagen2ID INTEGER PRIMARY KEY,
  AnlagenID INTEGER,
  Abgaswegeprüfung INTEGER,
  Messöffnung INTEGER,
  Aussenwand INTEGER,
  Feuerstättenbauart INTEGER,
  OffenerKamin INTEGER,
  OLabelDatum TEXT,                  -- yyyy-MM-dd
  OLabelBuchstabe TEXT,
  OLabelSeriennummer TEXT,
  LeistungMin REAL,
  LeistungMax REAL,
  OLabelBerechtigter TEXT,           -- yyyy-MM-dd
  OLabelAbrechnung TEXT,             -- yyyy-MM-dd
  Zündflamme INTEGER,
  Brennstoffliste TEXT,              -- one '0'/'1' per tu.db Brennstoffliste row
  PositivePrüfbescheinigung INTEGER,
  Nachrüstverpflichtung INTEGER,
  StichtagGrenzwertStufe1 TEXT,
  StichtagAusserbetriebnahme TEXT,
  DatumTypprüfung TEXT,
  DatumBeratung TEXT,
  DatumTypenschild TEXT,
  Zusatzkennzeichen1 INTEGER,
  Zusatzkennzeichen3 INTEGER,
  Zusatzkennzeichen5 INTEGER,
  Geschoss INTEGER
);

CREATE TABLE AnlagendatenLüftungen (
  AnlagenID INTEGER,
  AnlagenLüftungID INTEGER PRIMARY KEY,
  ArtDerAnlage1 TEXT, ArtDerAnlage2 TEXT, ArtDerAnlage3 TEXT, ArtDerAnlage4 TEXT,
  ArtDerAnlage5 TEXT, ArtDerAnlage6 TEXT, ArtDerAnlage7 TEXT, ArtDerAnlage8 TEXT,
  Raum1 TEXT, Raum2 TEXT, Raum3 TEXT, Raum4 TEXT, Raum5 TEXT, Raum6 TEXT, Raum7 TEXT, Raum8 TEXT,
  AnlagenLüftungIDwrk INTEGER,
  KennzeichenWrk TEXT,
  Modifiziert TEXT
);

CREATE TABLE AnlagendatenDunst (
  AnlagenID INTEGER,
  AnlagenDunstID INTEGER PRIMARY KEY,
  DunstEHerd INTEGER,
  DunstEGrill INTEGER,
  DunstEFriteuse INTEGER,
  DunstGHerd INTEGER,
  DunstGGrill INTEGER,
  DunstGFriteuse INTEGER,
  Deaktiviert INTEGER,
  VHaube INTEGER,
  VLeitung INTEGER,
  VGeschoss INTEGER,
  VMündung INTEGER,
  VGeschossNummer INTEGER,
  Anzahl INTEGER,
  DunstabzugJa INTEGER,
  LüftungsdeckeJa INTEGER,
  DunstEPizzaofen INTEGER,
  DunstGPizzaofen INTEGER,
  DunstEGyros INTEGER,
  DunstGGyros INTEGER,
  DunstHerdÖl INTEGER,
  DunstGrillHolzkohle INTEGER,
  VolStromSoll REAL,
  AnlagenDunstIDwrk INTEGER,
  KennzeichenWrk TEXT,
  Modifiziert TEXT
);

CREATE TABLE MessErgebnis (
  ErgebnisID INTEGER PRIMARY KEY,
  AnlagenID INTEGER,
  Messart INTEGER,
  Datum TEXT,                        -- yyyy-MM-dd
  Lufttemperatur REAL,
  Abgastemperatur REAL,
  Wärmeträgertemperatur REAL,
  Sauerstoffgehalt REAL,
  Kohlendioxid REAL,
  Abgasverlust REAL,
  GerundeterAbgasverlust INTEGER,
  MaxAbgasverlust REAL,
  Toleranzpunkte INTEGER,
  Druckdifferenz REAL,
  Rußzahlen TEXT,
  RußzahlMittelwert INTEGER,
  MaxRußzahl INTEGER,
  Ölderivate INTEGER,
  DatumCO TEXT,                      -- yyyy-MM-dd
  COGehalt REAL,
  AbgasverlustOK INTEGER,
  RussOK INTEGER,
  DerivateOK INTEGER,
  COOK INTEGER,
  AnlageOK INTEGER,
  COMängel TEXT,
  COMängelVorhanden INTEGER,
  Gebührenjahr INTEGER,
  COUmgebung REAL,
  AbgaswegeOK INTEGER,
  Staubgehalt REAL,
  StaubgehaltOK INTEGER,
  StaubgehaltÜber INTEGER,
  DruckdiffRingspalt TEXT,
  COAbgas REAL,
  COMax REAL,
  COO2Gehalt REAL,
  CORingspaltLuftTemp TEXT,
  COKeineGefahr INTEGER,
  CODatumFrist TEXT,                 -- office rows: yyyy-MM-dd 00:00:00
  COFrist INTEGER,
  COPrüfungErforderlich INTEGER,
  COAbgasKlappe INTEGER,
  COAbgasleitung INTEGER,
  COAndereStelle INTEGER,
  COBefestigung INTEGER,
  COBrennerhöhe INTEGER,
  COFeuerraum INTEGER,
  COFlammenbild INTEGER,
  COLüftungsöffnung INTEGER,
  COStröSi INTEGER,
  COVerbindungsstück INTEGER,
  COZustand INTEGER,
  MIN TEXT,
  MIN2 TEXT,
  FeststoffOK INTEGER,
  CORingspaltBezug REAL,
  CORingspaltGemessen REAL,
  LeistungMessung REAL,
  COGehaltBImSchV INTEGER,
  COBImSchVOK INTEGER,
  KeinZugang TEXT,                   -- yyyy-MM-dd HH:mm:ss
  KeinZugangText TEXT,
  MIN3 TEXT,
  Modifiziert TEXT
);

CREATE TABLE MessergebnisFest (
  ErgebnisFestID INTEGER PRIMARY KEY,
  ErgebnisID INTEGER,
  DatumBegehung TEXT,                -- yyyy-MM-dd
  ÜberprüfungBIMSchV14_1 INTEGER,
  ÜberprüfungBIMSchV14_2 INTEGER,
  ÜberprüfungBIMSchV15_2 INTEGER,
  WiederholungsprüfungBIMSchV14_5 INTEGER,
  BeratungBIMSchV4_8 INTEGER,
  StaubfilterVorhanden INTEGER,
  MessungSFPositiv INTEGER,
  TechnischerZustandOK INTEGER,
  BrennstoffeOK INTEGER,
  AbstandMündungDachOK INTEGER,
  AbstandMündungFensterOK INTEGER,
  BeratungBetrieb INTEGER,
  BeratungLagerung INTEGER,
  BeratungUmgang INTEGER,
  FeuchtegehaltGemessen INTEGER,
  Feuchtegehalt1 REAL,
  Feuchtegehalt2 REAL,
  Feuchtegehalt3 REAL,
  FeuchtegehaltMittel REAL
);

CREATE TABLE MessergebnisDunst (
  MessergebnisDunstID INTEGER PRIMARY KEY,
  AnlagenDunstID INTEGER,
  Gebührenjahr INTEGER,
  Datum TEXT,                        -- yyyy-MM-dd
  AbstellenBis TEXT,                 -- office rows: yyyy-MM-dd 00:00:00
  Prüfungsart INTEGER,
  Status INTEGER,                    -- 0 = OK
  FilterVerschmutzt INTEGER, FilterBeschädigt INTEGER, FilterMangel INTEGER,
  HaubeVerschmutzt INTEGER, HaubeBeschädigt INTEGER, HaubeMangel INTEGER,
  FettfangVerschmutzt INTEGER, FettfangBeschädigt INTEGER, FettfangMangel INTEGER,
  ImAufstellraumVerschmutzt INTEGER, ImAufstellraumBeschädigt INTEGER, ImAufstellraumMangel INTEGER,
  AusAufstellraumVerschmutzt INTEGER, AusAufstellraumBeschädigt INTEGER, AusAufstellraumMangel INTEGER,
  DunstschachtVerschmutzt INTEGER, DunstschachtBeschädigt INTEGER, DunstschachtMangel INTEGER,
  VentilatorVerschmutzt INTEGER, VentilatorBeschädigt INTEGER, VentilatorMangel INTEGER,
  MängelText TEXT,
  DatumÜberprüfung TEXT,             -- yyyy-MM-dd
  KÜO TEXT,
  ImportID INTEGER,
  StatusTransfer INTEGER,
  DatumTransfer TEXT,
  NichtEinsehbar TEXT,
  MängelVorhanden INTEGER,
  MängelKeineGefahr INTEGER,
  MängelFrist INTEGER,
  MängelPrüfungErforderlich INTEGER,
  SicherheitsstreckeOK INTEGER,
  VolStromIst REAL,
  MIN TEXT,
  Modifiziert TEXT
);

CREATE TABLE MessergebnisLüftungen (
  ErgebnisLüftungID INTEGER PRIMARY KEY,
  AnlagenLüftungID INTEGER,
  Jahr INTEGER,
  Datum TEXT,                        -- yyyy-MM-dd
  Überprüfungsart INTEGER,
  Brandschutzklappen1 INTEGER, Brandschutzklappen2 INTEGER, Brandschutzklappen3 INTEGER, Brandschutzklappen4 INTEGER,
  Brandschutzklappen5 INTEGER, Brandschutzklappen6 INTEGER, Brandschutzklappen7 INTEGER, Brandschutzklappen8 INTEGER,
  Schacht1 INTEGER, Schacht2 INTEGER, Schacht3 INTEGER, Schacht4 INTEGER,
  Schacht5 INTEGER, Schacht6 INTEGER, Schacht7 INTEGER, Schacht8 INTEGER,
  Lüfter1 INTEGER, Lüfter2 INTEGER, Lüfter3 INTEGER, Lüfter4 INTEGER,
  Lüfter5 INTEGER, Lüfter6 INTEGER, Lüfter7 INTEGER, Lüfter8 INTEGER,
  Filter1 INTEGER, Filter2 INTEGER, Filter3 INTEGER, Filter4 INTEGER,
  Filter5 INTEGER, Filter6 INTEGER, Filter7 INTEGER, Filter8 INTEGER,
  Nachströmöffnung1 INTEGER, Nachströmöffnung2 INTEGER, Nachströmöffnung3 INTEGER, Nachströmöffnung4 INTEGER,
  Nachströmöffnung5 INTEGER, Nachströmöffnung6 INTEGER, Nachströmöffnung7 INTEGER, Nachströmöffnung8 INTEGER,
  Revisionsöffnung1 INTEGER, Revisionsöffnung2 INTEGER, Revisionsöffnung3 INTEGER, Revisionsöffnung4 INTEGER,
  Revisionsöffnung5 INTEGER, Revisionsöffnung6 INTEGER, Revisionsöffnung7 INTEGER, Revisionsöffnung8 INTEGER,
  VolumenstromIst1 REAL, VolumenstromIst2 REAL, VolumenstromIst3 REAL, VolumenstromIst4 REAL,
  VolumenstromIst5 REAL, VolumenstromIst6 REAL, VolumenstromIst7 REAL, VolumenstromIst8 REAL,
  VolumenstromSoll1 REAL, VolumenstromSoll2 REAL, VolumenstromSoll3 REAL, VolumenstromSoll4 REAL,
  VolumenstromSoll5 REAL, VolumenstromSoll6 REAL, VolumenstromSoll7 REAL, VolumenstromSoll8 REAL,
  MängelVorhanden INTEGER,
  Empfehlung INTEGER,
  FristGesetzt INTEGER,
  AnlageNummern1 TEXT,
  AnlageNummern2 TEXT,
  Frist TEXT,                        -- office rows: yyyy-MM-dd 00:00:00
  MIN TEXT,
  Prüfstelle TEXT,
  PrüfMonat TEXT,
  PrüfJahr TEXT,
  MängelText TEXT
);

CREATE TABLE EnSimiMaV (
  EnSimiMaVID INTEGER PRIMARY KEY,
  AnlagenID INTEGER,
  Datum TEXT,                        -- yyyy-MM-dd
  TechnikOptimiert INTEGER,
  AbsenkungVorlauftemperatur INTEGER,
  AktivierungNachtabsenkung INTEGER,
  InfoSommerabschaltung INTEGER,
  OptimierungZirkulationsbetrieb INTEGER,
  AbsenkungWarmwassertemperaturen INTEGER,
  AbsenkungHeizgrenztemperatur INTEGER,
  HydraulischAbgleichen INTEGER,
  HeizpumpeEffizient INTEGER,
  RohrleitungenGedämmt INTEGER,
  Optimierungsbedarf INTEGER,
  DatumOK TEXT,                      -- yyyy-MM-dd
  VorlauftemperaturOK INTEGER,
  NutzungsprofilOK INTEGER,
  HydraulischerAbgleichOK INTEGER,
  HeizungspumpenOK INTEGER,
  DämmungOK INTEGER,
  WeitereEmpfehlungen INTEGER,
  NennwärmeleistungBeiPrüfung REAL,
  AnpassungNWLerforderlich INTEGER,
  NennwärmeleistungOK INTEGER,
  AufkleberAngebracht TEXT,          -- yyyy-MM-dd
  HydraulischAbgleichen2 INTEGER,
  HeizpumpeEffizient2 INTEGER,
  RohrleitungenGedämmt2 INTEGER,
  GrundID INTEGER,
  GebäudeID INTEGER,
  BetreiberID INTEGER,
  GUID TEXT,
  Modifiziert TEXT
);

CREATE TABLE Effizienzlabel (
  Labelnummer TEXT,                  -- character 9 = '4'..'8' for class A..E
  AnlagenID INTEGER,
  Aktiv INTEGER
);

CREATE TABLE Gashausschau (
  GashausschauID INTEGER PRIMARY KEY,
  BetreiberID INTEGER,
  Jahr INTEGER,
  Datum TEXT,                        -- yyyy-MM-dd
  TRGIerfüllt INTEGER,
  Hauptabsperr INTEGER,
  Gaszähler INTEGER,
  ZählerStand TEXT,
  NichtEinsehbar TEXT,
  GutBefestigt INTEGER,
  OhneKorrosion INTEGER,
  OhneBelastungen INTEGER,
  Verkleidet INTEGER,
  Belüftungen INTEGER,
  UnterPutz INTEGER,
  KeinGasgeruch INTEGER,
  OhneMängel INTEGER,
  HausschauMängel INTEGER,
  Bemerkung TEXT,
  GrundID INTEGER,
  Modifiziert TEXT
);

CREATE TABLE Kommunikationen (
  KommunikationenID INTEGER PRIMARY KEY,
  GrundID INTEGER,
  GebäudeID INTEGER,
  Name1 TEXT,
  Name2 TEXT,
  Name3 TEXT,
  Name4 TEXT,
  Name5 TEXT,
  Straße TEXT,
  Postfach TEXT,
  Ort TEXT,
  Land TEXT,
  Ansprechpartner TEXT,
  Telefon1 TEXT,
  Telefon2 TEXT,
  Fax TEXT,
  TelefonPrivat TEXT,
  EMail TEXT,
  Homepage TEXT,
  Empfänger INTEGER,
  Bemerkung TEXT,
  Name6 TEXT,
  BetreiberID INTEGER,
  AnlagenID INTEGER,                 -- 0 = not bound to an Anlage
  Modifiziert TEXT
);

CREATE TABLE LüftungenPWohnung (
  LüftungenPWohnungID INTEGER PRIMARY KEY,
  LfdNummer INTEGER,
  GebäudeID INTEGER,
  Geschoss TEXT,
  GeschossLage TEXT,
  Betreiber TEXT,
  Bemerkung TEXT,
  ImportID INTEGER,
  Modifiziert TEXT,
  LüftungenPWohnungIDwrk INTEGER,
  KennzeichenWrk TEXT,
  GrundID INTEGER
);

CREATE TABLE LüftungenPGerät (
  LüftungenPGerätID INTEGER PRIMARY KEY,
  LüftungenPWohnungID INTEGER,
  LfdNummer INTEGER,
  Raum TEXT,
  Kubikmeter INTEGER,
  Filter INTEGER,
  ÜberströmÖffnung INTEGER,
  Jahresvorkommen INTEGER,
  Basisjahr INTEGER,
  Sollwert INTEGER,
  Vorlaufzeit INTEGER,
  Nachlaufzeit INTEGER,
  Bemerkung TEXT,
  Modifiziert TEXT,
  LüftungenPGerätIDwrk INTEGER,
  KennzeichenWrk TEXT
);

CREATE TABLE LüftungenPErgebnis (
  LüftungenPErgebnisID INTEGER PRIMARY KEY,
  Prüfdatum TEXT,                    -- yyyy-MM-dd
  Istwert INTEGER,
  Bemerkung TEXT,
  LüftungenPGerätID INTEGER,
  Modifiziert TEXT
);

CREATE TABLE Memo (
  MemoID INTEGER PRIMARY KEY,
  Datum TEXT,                        -- yyyy-MM-dd HH:mm:ss
  Memo TEXT,
  MobilNeu INTEGER,
  GrundID INTEGER,
  GUID TEXT
);

CREATE TABLE Fotos (
  FotoID INTEGER PRIMARY KEY,
  GrundID INTEGER,
  GebäudeID INTEGER,
  BetreiberID INTEGER,
  AnlagenID INTEGER,
  FormularID INTEGER,
  FormularTabelle TEXT,
  Beschreibung TEXT,
  Dateipfad TEXT,                    -- file name under Pictures
  SendenAn TEXT,
  Datum TEXT,                        -- yyyy-MM-dd HH:mm:ss
  Bemerkung TEXT,
  GUID TEXT,
  Modifiziert TEXT
);

CREATE TABLE Rauchmelder (
  RauchmelderID INTEGER PRIMARY KEY,
  RaumID INTEGER,
  Beschreibung TEXT,
  Hersteller TEXT,
  Typ TEXT,
  Baujahr TEXT,
  EinbauDatum TEXT,                  -- yyyy-MM-dd HH:mm:ss
  MitBatteriewechsel INTEGER,
  LetzterBatteriewechsel TEXT,       -- yyyy-MM-dd HH:mm:ss
  NächsteWartung TEXT,               -- yyyy-MM-dd HH:mm:ss
  RauchmelderIDwrk INTEGER,
  KennzeichenWrk TEXT,
  OhneWartung INTEGER,
  DemontiertAm TEXT,                 -- yyyy-MM-dd HH:mm:ss
  ArbeitenStatus INTEGER DEFAULT 0,  -- CArbeitenStatus code 0..9
  OMSID TEXT,
  GrundID INTEGER,
  GebäudeID INTEGER,
  BetreiberID INTEGER,
  GUID TEXT,
  Modifiziert TEXT
);

CREATE TABLE RauchmelderWartung (
  RauchmelderWartungID INTEGER PRIMARY KEY,
  RauchmelderID INTEGER,
  Datum TEXT,                        -- yyyy-MM-dd
  NichtAusgeführt INTEGER,
  NichtsAusgeführtText TEXT,
  WartungsErgebnis TEXT,             -- 10 flag characters, e.g. '1111100000'
  Bemerkung TEXT,
  Jahr INTEGER,
  HekWarranty INTEGER,
  HekBatteryLowFault INTEGER,
  HekLastSelfTest TEXT,              -- yyyy-MM-dd HH:mm:ss
  HekDeinstallationCount INTEGER,
  HekAlarmCount INTEGER,
  HekAlarmCountLast3Months INTEGER,
  HekLastAlarm TEXT,                 -- yyyy-MM-dd HH:mm:ss
  HekDriftState INTEGER,
  HekDirtForecastNegative INTEGER,
  PerFunk INTEGER,
  Modifiziert TEXT
);

CREATE TABLE RechnungsAusgang (
  RechnungsID INTEGER PRIMARY KEY,
  Gebührenjahr INTEGER,
  Rechnungsdatum TEXT,               -- yyyy-MM-dd
  Fälligkeitsdatum TEXT,
  Bruttobetrag REAL,
  Offen REAL,
  Status INTEGER,
  Mahnung1 TEXT,
  Mahnung2 TEXT,
  Mahnung3 TEXT,
  ManuelleRechnungsnummer INTEGER,
  RechnungFür TEXT,
  Zwangseinziehung TEXT,
  Mahngebühr REAL,
  StatusLastschrift INTEGER,
  GrundID INTEGER
);

CREATE TABLE Zahlungseingang (
  RechnungsID INTEGER,
  Datum TEXT,                        -- yyyy-MM-dd
  Betrag REAL,
  PerLastschrift INTEGER
);

CREATE TABLE Unterschriften (
  UnterschriftID INTEGER PRIMARY KEY,
  GrundID INTEGER,
  BetreiberID INTEGER,
  AnlagenID INTEGER,
  Datum TEXT,                        -- yyyy-MM-dd HH:mm:ss
  Klarname TEXT,
  Bemerkung TEXT,
  Unterschrift TEXT
);

CREATE TABLE Abgasanlagen (
  AbgasanlagenID INTEGER PRIMARY KEY,
  Schornsteinnummer INTEGER,
  GebäudeID INTEGER,
  LfdNummer INTEGER,
  AbgasanlageArt INTEGER,
  GesamtHöheMeter REAL,
  Brennstoffart INTEGER,
  AbgasanlageBeginn INTEGER,
  AbgasanlageEnde INTEGER,
  Betriebsart INTEGER,
  Gruppennummer INTEGER,
  GestreckteLänge REAL,
  LängeFrei REAL,
  Jahresvorkommen TEXT,
  Bezeichnung TEXT,
  Durchmesser1 REAL,
  Durchmesser2 REAL,
  Querschnittsform INTEGER,
  Material INTEGER,
  Standort TEXT,
  NichtKehrbuch INTEGER,
  GUID TEXT,
  Gefahrenbewertung INTEGER,
  AbgasanlagenIDwrk INTEGER,
  KennzeichenWrk TEXT,
  Modifiziert TEXT
);

CREATE TABLE Abschnitt (
  AbschnittID INTEGER PRIMARY KEY,
  GebäudeID INTEGER,
  LfdNummer INTEGER,
  ElternID INTEGER,
  AbschnittStatus INTEGER,           -- 0 chimney, 1 sub-section, >= 2 connector
  Länge REAL,
  AnlagenID INTEGER,
  GrundID INTEGER,
  AbgasanlagenID INTEGER,
  GUID TEXT,
  AbschnittIDwrk INTEGER,
  KennzeichenWrk TEXT,
  Modifiziert TEXT
);

CREATE TABLE Schichten (
  SchichtID INTEGER PRIMARY KEY,
  LfdNummer INTEGER,
  Querschnittsform INTEGER,
  Durchmesser REAL,
  Breite REAL,
  Material INTEGER,
  Schichtdicke INTEGER,
  AbschnittID INTEGER,
  GUID TEXT,
  SchichtIDwrk INTEGER,
  KennzeichenWrk TEXT,
  Modifiziert TEXT
);

CREATE TABLE Standflächen (
  StandflächeID INTEGER PRIMARY KEY,
  Beschreibung TEXT,
  Standfläche TEXT,                  -- type letter
  Prüfpunkte TEXT,                   -- 12 digits
  Bewertung INTEGER,
  Gefahrenbeurteilung TEXT,
  Arbeitsanweisung TEXT,
  GUIDVerkehrsweg TEXT,
  GUIDAbgasanlage TEXT,
  GUID TEXT,
  Modifiziert TEXT
);

CREATE TABLE Verkehrswege (
  VerkehrswegID INTEGER PRIMARY KEY,
  Beschreibung TEXT,
  Aktiv11 INTEGER, Bewertung11 INTEGER, GefahrenBeurteilung11 TEXT, Arbeitsanweisung11 TEXT,
  Aktiv12 INTEGER, Bewertung12 INTEGER, GefahrenBeurteilung12 TEXT, Arbeitsanweisung12 TEXT,
  Aktiv13 INTEGER, Bewertung13 INTEGER, GefahrenBeurteilung13 TEXT, Arbeitsanweisung13 TEXT,
  Prüfpunkte TEXT,                   -- 15 digits
  GUID TEXT,
  GUIDGebäude TEXT,
  Modifiziert TEXT
);

CREATE TABLE FbescheidTermine (
  FbescheidTerminID INTEGER PRIMARY KEY,
  GrundID INTEGER,
  AnlagenID INTEGER,
  AbgasanlagenID INTEGER,
  Bezug INTEGER,                     -- 5 = Kehrung, 8 = Messung
  VonMonat INTEGER,
  BisMonat INTEGER,
  Datum TEXT,                        -- NULL = open; Bezug 5: yyyy-MM-dd HH:mm:ss, Bezug 8: yyyy-MM-dd
  Aktenzeichen TEXT,
  Modifiziert TEXT
);

-- The app drops and recreates this table each time it opens the database.
CREATE TABLE OMSGeraete (OMSGeraeteID PRIMARY KEY, OMSID NVARCHAR(20), OMSKey NVARCHAR(40), Status INTEGER, ImportiertAm DATETIME, AustauschAm DATETIME, Modifiziert DATETIME);

CREATE TABLE BS_Maengel (
  MangelID INTEGER PRIMARY KEY,
  Art INTEGER,
  DatumDerErstellung TEXT,           -- yyyy-MM-dd
  DatumDerAbstellung TEXT,           -- yyyy-MM-dd
  Frist TEXT,                        -- yyyy-MM-dd 00:00:00
  KehrbuchEintrag TEXT,
  InternerVermerk TEXT,
  erledigt INTEGER,
  MaengelText TEXT,
  BetreiberID INTEGER,
  GrundID INTEGER,
  Modifiziert TEXT
);

CREATE TABLE BS_Vorbescheinigungen (
  VB_ID INTEGER PRIMARY KEY,
  Art INTEGER,
  DatumDerErstellung TEXT,           -- yyyy-MM-dd
  Bauherr TEXT,
  erledigt INTEGER,
  MaengelText TEXT,
  GrundID INTEGER,
  Modifiziert TEXT
);

CREATE TABLE BS_Schlussbescheinigungen (
  END_ID INTEGER PRIMARY KEY,
  Art INTEGER,
  DatumDerErstellung TEXT,           -- yyyy-MM-dd
  DatumFrist TEXT,                   -- yyyy-MM-dd 00:00:00
  Bauherr TEXT,
  erledigt INTEGER,
  MaengelText TEXT,
  GrundID INTEGER,
  Modifiziert TEXT
);

-- ===================================================================================
-- Sample data. Dates that the app compares with "today" are written relative to the
-- build time (date('now', ...)); Basisdaten.Jahr is the current year.
-- Rows from the office carry <X>IDwrk = their ID and KennzeichenWrk = '1'.
-- Passwords (stored as Base64 of SHA-256): Bezirksmeister 'meister' (Basisdaten.BafaM),
-- Anna Schmidt 'anna', Bernd Weber 'bernd'.
-- ===================================================================================

-- Exactly one row. MobilFreigabe is not a valid licence: the licence check fails.
INSERT INTO Basisdaten (BasisdatenID, Jahr, Version, Bundesland, MobilFreigabe, MobilMAC, MobilVersion, MobilID, BafaM, BafaX, AndroidVersion)
VALUES (1, CAST(strftime('%Y', 'now') AS INTEGER), '2019.1', 'Brandenburg', 'KEINE-LIZENZ', NULL, '2019.1.0', NULL,
        'lOkBhB62WFtG9l2V6iApMwiLyJejm48hchpG2kblsDw=', 1, NULL);

INSERT INTO Bezirksmeister (Name, Bezirksnummer) VALUES ('Max Mustermann', '0417');

INSERT INTO Messkoffer (Kurz, Bezeichnung, MIN, Aktiv) VALUES ('K1', 'Abgasmesskoffer', '01AV1234567', 1);
INSERT INTO Messkoffer (Kurz, Bezeichnung, MIN, Aktiv) VALUES ('K2', 'Druckmesskoffer', '02DR7654321', 1);
INSERT INTO Messkoffer (Kurz, Bezeichnung, MIN, Aktiv) VALUES ('K9', 'Altgerät', '09AV0000009', 0);

INSERT INTO Mitarbeiter VALUES ('aa000000-0000-4000-8000-000000000001', 'Anna', 'Schmidt', 'Bergstraße 3', '14467 Musterstadt', 1,
  'VVebVXiW0M4XZMR/7WRPmzX1i61iBnSvI/NW2A7QxQM=', 0, 9999,
  '1899-12-30 07:00:00', '1899-12-30 15:30:00', 30, 360,
  '1899-12-30 07:00:00', '1899-12-30 15:30:00', 30, 360,
  '1899-12-30 07:00:00', '1899-12-30 15:30:00', 30, 360,
  '1899-12-30 07:00:00', '1899-12-30 15:30:00', 30, 360,
  '1899-12-30 07:00:00', '1899-12-30 13:00:00', 0, 0,
  '1899-12-30 00:00:00', '1899-12-30 00:00:00', 0, 0,
  '1899-12-30 00:00:00', '1899-12-30 00:00:00', 0, 0);
INSERT INTO Mitarbeiter VALUES ('aa000000-0000-4000-8000-000000000002', 'Bernd', 'Weber', 'Feldweg 8', '14552 Beispieldorf', 1,
  'B7TTdapWLyBegWnbPAqBte2KZiVfHf9GSxGgczzHcTU=', 2, 2,
  '1899-12-30 06:30:00', '1899-12-30 15:00:00', 30, 360,
  '1899-12-30 06:30:00', '1899-12-30 15:00:00', 30, 360,
  '1899-12-30 06:30:00', '1899-12-30 15:00:00', 30, 360,
  '1899-12-30 06:30:00', '1899-12-30 15:00:00', 30, 360,
  '1899-12-30 06:30:00', '1899-12-30 12:30:00', 0, 0,
  '1899-12-30 00:00:00', '1899-12-30 00:00:00', 0, 0,
  '1899-12-30 00:00:00', '1899-12-30 00:00:00', 0, 0);

INSERT INTO MitarbeiterArbeitszeiten VALUES (1, 'aa000000-0000-4000-8000-000000000001',
  strftime('%Y-%m-%d 07:15:00', 'now', '-2 days'), strftime('%Y-%m-%d 15:45:00', 'now', '-2 days'), 2, NULL,
  'ab000000-0000-4000-8000-000000000001', strftime('%Y-%m-%d 15:45:00', 'now', '-2 days'));
INSERT INTO MitarbeiterArbeitszeiten VALUES (2, 'aa000000-0000-4000-8000-000000000001',
  strftime('%Y-%m-%d 07:00:00', 'now', '-1 days'), strftime('%Y-%m-%d 12:00:00', 'now', '-1 days'), 1, NULL,
  'ab000000-0000-4000-8000-000000000002', strftime('%Y-%m-%d 12:00:00', 'now', '-1 days'));
INSERT INTO MitarbeiterArbeitszeiten VALUES (3, 'aa000000-0000-4000-8000-000000000001',
  strftime('%Y-%m-%d 12:30:00', 'now', '-1 days'), strftime('%Y-%m-%d 15:30:00', 'now', '-1 days'), 2, 'Fahrzeit nachgetragen',
  'ab000000-0000-4000-8000-000000000003', strftime('%Y-%m-%d 15:30:00', 'now', '-1 days'));

-- Properties: Musterstadt (block 1 and 2) and Beispieldorf (block 2).
INSERT INTO Stammdaten (GrundstueckID, Kurzruf, Blocknummer, LfdNummerImBlock, Straße, PLZ, Grundstücksort,
  Kehrtermin1, Kehrtermin2, Kehrtermin3, Kehrtermin4, Kehrtermin5, Kehrtermin6, FSchau, Laufzettelkehrung,
  EmpfängerName0, EmpfängerName1, EmpfängerName2, EmpfängerName3, EmpfängerName4, EmpfängerStraße, EmpfängerOrt,
  SortStrasse, SortHausnummer, SortBuchstabe, DatumFBescheid, Hausbild, Gashausschau, InternerEintrag, EnSimiMaV, Grundstückstatus,
  DachskizzeEinstellungen, DachskizzeZeichnung, DachskizzeTexte, DachskizzeDatum, Modifiziert)
VALUES (1, 'LIND4', 1, 1, 'Lindenstraße 4', '14467', 'Musterstadt',
  date('now', '-200 days'), NULL, NULL, NULL, NULL, NULL, '2018-05-14', 'Schlüssel beim Hausmeister',
  'Hausverwaltung Sonnenschein GmbH', 'z. Hd. Frau Sonnenschein', NULL, NULL, NULL, 'Am Park 2', '14467 Musterstadt',
  'Lindenstraße', 4, '', '2018-06-01', 0, 13, 'Hund im Hof', 1, 0,
  '0110000000000', 'Re,,,,1,,,,,20,,,4,2000,2000,2000,8000,8000,8000,8000,2000#', NULL, '2019-03-01 10:00:00', '2019-03-01 10:00:00');
INSERT INTO Stammdaten (GrundstueckID, Kurzruf, Blocknummer, LfdNummerImBlock, Straße, PLZ, Grundstücksort,
  Kehrtermin1, FSchau, Laufzettelkehrung, EmpfängerName0, EmpfängerStraße, EmpfängerOrt,
  SortStrasse, SortHausnummer, SortBuchstabe, DatumFBescheid, Hausbild, Gashausschau, InternerEintrag, EnSimiMaV, Grundstückstatus,
  DachskizzeEinstellungen, Modifiziert)
VALUES (2, 'LIND6A', 1, 2, 'Lindenstraße 6a', '14467', 'Musterstadt',
  date('now', '-150 days'), '2018-05-14', NULL, 'Maria Schulz', 'Lindenstraße 6a', '14467 Musterstadt',
  'Lindenstraße', 6, 'a', '2018-06-01', 0, 0, NULL, 0, 0,
  '0110000000000', '2019-03-01 10:00:00');
INSERT INTO Stammdaten (GrundstueckID, Kurzruf, Blocknummer, LfdNummerImBlock, Straße, PLZ, Grundstücksort,
  Kehrtermin1, FSchau, Laufzettelkehrung, EmpfängerName0, EmpfängerStraße, EmpfängerOrt,
  SortStrasse, SortHausnummer, SortBuchstabe, DatumFBescheid, Hausbild, Gashausschau, InternerEintrag, EnSimiMaV, Grundstückstatus,
  DachskizzeEinstellungen, Modifiziert)
VALUES (3, 'MARKT1', 2, 1, 'Am Markt 1', '14467', 'Musterstadt',
  date('now', '-100 days'), '2017-09-20', 'Zugang über den Hof', 'Bäckerei Lehmann', 'Am Markt 1', '14467 Musterstadt',
  'Am Markt', 1, '', '2017-10-01', 0, 0, 'Backbetrieb ab 3 Uhr', 0, 0,
  '0110000000000', '2019-03-01 10:00:00');
INSERT INTO Stammdaten (GrundstueckID, Kurzruf, Blocknummer, LfdNummerImBlock, Straße, PLZ, Grundstücksort,
  Kehrtermin1, FSchau, Laufzettelkehrung, EmpfängerName0, EmpfängerStraße, EmpfängerOrt,
  SortStrasse, SortHausnummer, SortBuchstabe, DatumFBescheid, Hausbild, Gashausschau, InternerEintrag, EnSimiMaV, Grundstückstatus,
  DachskizzeEinstellungen, Modifiziert)
VALUES (4, 'DORF12', 2, 2, 'Dorfstraße 12', '14552', 'Beispieldorf',
  date('now', '-60 days'), '2019-02-11', NULL, 'Peter Hoffmann', 'Dorfstraße 12', '14552 Beispieldorf',
  'Dorfstraße', 12, '', '2019-02-20', 0, 0, NULL, 0, 0,
  '1110000000000', '2019-03-01 10:00:00');

-- Status: 60 characters '0' (OUTDATED); Expiry NULL, so the app computes the states.
INSERT INTO Stammdaten2 VALUES (1, '000000000000000000000000000000000000000000000000000000000000', 2, NULL);
INSERT INTO Stammdaten2 VALUES (2, '000000000000000000000000000000000000000000000000000000000000', 1, NULL);
INSERT INTO Stammdaten2 VALUES (3, '000000000000000000000000000000000000000000000000000000000000', 1, NULL);
INSERT INTO Stammdaten2 VALUES (4, '000000000000000000000000000000000000000000000000000000000000', 1, NULL);

INSERT INTO Gebäude VALUES (1, 'b0000000-0000-4000-8000-000000000001', 'Vorderhaus', 2, 1, 1);
INSERT INTO Gebäude VALUES (2, 'b0000000-0000-4000-8000-000000000002', 'Hinterhaus', 1, 1, 2);
INSERT INTO Gebäude VALUES (3, 'b0000000-0000-4000-8000-000000000003', 'Wohnhaus', 1, 2, 1);
INSERT INTO Gebäude VALUES (4, 'b0000000-0000-4000-8000-000000000004', 'Geschäftshaus', 1, 3, 1);
INSERT INTO Gebäude VALUES (5, 'b0000000-0000-4000-8000-000000000005', 'Wohnhaus', 1, 4, 1);

-- Operators (ZIVGeschoss: 3 = EG, 4 = 1.OG).
INSERT INTO Betreiber (BetreiberID, GrundID, GebäudeID, Betreibername, Straße, Ort, Telefon, ZIVGeschoss, ZIVGeschosslageText,
  InternerVermerk, InfoKarte, InfoLaufzettel, InfoBImSchVProtokoll, Karte1am, Karte1zum, MesstagZeitzoneVon, MesstagZeitzoneBis,
  MesstagZeitzone, Fremdbearbeitet, QuickInfo, RaumHauptabsperr, RaumGaszähler, ZählerBaujahr, Zählernummer, Leitungsverlauf,
  Rauchmelderalarmierung, FSchau, KeineFSchau, OhneGashausschau, QuadratmeterWohnung, EnSimiMaV,
  LfdNummer, GUID, BetreiberIDwrk, KennzeichenWrk, Modifiziert)
VALUES (1, 1, 1, 'Familie Krüger', 'Lindenstraße 4', '14467 Musterstadt', '0331 123456', 3, 'links',
  'nur vormittags', 'Karte an Hausverwaltung', 'Heizraum im Keller', NULL, date('now', '-30 days'), date('now', '-16 days'), '08:00:00', '12:00:00',
  '0111110000', 0, 'Bitte klingeln bei Krüger', 'Keller', 'Keller', '2008', '7GK0012345', 'Aufputz im Keller',
  '1000000000', '2018-05-14', 0, 0, 95, 1,
  1, 'b1000000-0000-4000-8000-000000000001', 1, '1', '2019-03-01 10:00:00');
INSERT INTO Betreiber (BetreiberID, GrundID, GebäudeID, Betreibername, Straße, Ort, Telefon, ZIVGeschoss, ZIVGeschosslageText,
  MesstagZeitzone, Fremdbearbeitet, RaumHauptabsperr, RaumGaszähler, ZählerBaujahr, Zählernummer,
  Rauchmelderalarmierung, FSchau, KeineFSchau, OhneGashausschau, QuadratmeterWohnung, EnSimiMaV,
  LfdNummer, GUID, BetreiberIDwrk, KennzeichenWrk, Modifiziert)
VALUES (2, 1, 1, 'Hans Becker', 'Lindenstraße 4', '14467 Musterstadt', '4711', 4, 'rechts',
  '0111110000', 0, 'Bad', 'Keller', '2008', '7GK0012346',
  '1000000000', '2018-05-14', 0, 0, 70, 0,
  2, 'b1000000-0000-4000-8000-000000000002', 2, '1', '2019-03-01 10:00:00');
INSERT INTO Betreiber (BetreiberID, GrundID, GebäudeID, Betreibername, Straße, Ort, Telefon, ZIVGeschoss, ZIVGeschosslageText,
  MesstagZeitzone, Fremdbearbeitet, Rauchmelderalarmierung, FSchau, KeineFSchau, OhneGashausschau, QuadratmeterWohnung, EnSimiMaV,
  LfdNummer, GUID, BetreiberIDwrk, KennzeichenWrk, Modifiziert)
VALUES (3, 1, 2, 'Tischlerei Vogel', 'Lindenstraße 4', '14467 Musterstadt', '0331 555010', 3, '',
  '0111110000', 0, '0000000000', '2018-05-14', 0, 1, 120, 0,
  3, 'b1000000-0000-4000-8000-000000000003', 3, '1', '2019-03-01 10:00:00');
INSERT INTO Betreiber (BetreiberID, GrundID, GebäudeID, Betreibername, Straße, Ort, Telefon, ZIVGeschoss, ZIVGeschosslageText,
  MesstagZeitzone, Fremdbearbeitet, Rauchmelderalarmierung, FSchau, KeineFSchau, OhneGashausschau, QuadratmeterWohnung, EnSimiMaV,
  LfdNummer, GUID, BetreiberIDwrk, KennzeichenWrk, Modifiziert)
VALUES (4, 2, 3, 'Maria Schulz', 'Lindenstraße 6a', '14467 Musterstadt', '0331 778899', 3, '',
  '0111110000', 0, '0000000000', '2018-05-14', 0, 1, 110, 0,
  1, 'b1000000-0000-4000-8000-000000000004', 4, '1', '2019-03-01 10:00:00');
INSERT INTO Betreiber (BetreiberID, GrundID, GebäudeID, Betreibername, Straße, Ort, Telefon, ZIVGeschoss, ZIVGeschosslageText,
  MesstagZeitzone, Fremdbearbeitet, Rauchmelderalarmierung, FSchau, KeineFSchau, OhneGashausschau, QuadratmeterWohnung, EnSimiMaV,
  LfdNummer, GUID, BetreiberIDwrk, KennzeichenWrk, Modifiziert)
VALUES (5, 3, 4, 'Bäckerei Lehmann', 'Am Markt 1', '14467 Musterstadt', '0331 246810', 3, '',
  '0111110000', 0, '0000000000', '2017-09-20', 0, 1, 180, 0,
  1, 'b1000000-0000-4000-8000-000000000005', 5, '1', '2019-03-01 10:00:00');
INSERT INTO Betreiber (BetreiberID, GrundID, GebäudeID, Betreibername, Straße, Ort, Telefon, ZIVGeschoss, ZIVGeschosslageText,
  MesstagZeitzone, Fremdbearbeitet, Rauchmelderalarmierung, FSchau, KeineFSchau, OhneGashausschau, QuadratmeterWohnung, EnSimiMaV,
  LfdNummer, GUID, BetreiberIDwrk, KennzeichenWrk, Modifiziert)
VALUES (6, 4, 5, 'Peter Hoffmann', 'Dorfstraße 12', '14552 Beispieldorf', '033205 4321', 3, '',
  '0111110000', 0, '0000000000', '2019-02-11', 0, 1, 140, 0,
  1, 'b1000000-0000-4000-8000-000000000006', 6, '1', '2019-03-01 10:00:00');

-- Rooms (Raumart = tu.db Raumauswahl ID).
INSERT INTO Raum VALUES (1, 1, 'Heizraum', 8.0, '', 1, '1', 1, 2, 2, 1, 'b2000000-0000-4000-8000-000000000001', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (2, 7, 'Flur', 6.0, '', 2, '1', 0, 2, 2, 1, 'b2000000-0000-4000-8000-000000000002', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (3, 6, 'Schlafzimmer', 14.0, '', 3, '1', 1, 2, 2, 1, 'b2000000-0000-4000-8000-000000000003', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (4, 4, 'Bad', 7.5, '', 4, '1', 1, 2, 2, 2, 'b2000000-0000-4000-8000-000000000004', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (5, 3, 'Küche', 10.0, '', 5, '1', 1, 2, 2, 2, 'b2000000-0000-4000-8000-000000000005', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (6, 6, 'Schlafzimmer', 12.0, '', 6, '1', 1, 2, 2, 2, 'b2000000-0000-4000-8000-000000000006', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (7, 9, 'Werkstatt', 40.0, '', 7, '1', 1, 2, 2, 3, 'b2000000-0000-4000-8000-000000000007', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (8, 8, 'Keller', 12.0, '', 8, '1', 1, 2, 2, 4, 'b2000000-0000-4000-8000-000000000008', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (9, 10, 'Backstube', 60.0, '', 9, '1', 1, 2, 2, 5, 'b2000000-0000-4000-8000-000000000009', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (10, 5, 'Wohnzimmer', 25.0, '', 10, '1', 1, 2, 2, 6, 'b2000000-0000-4000-8000-000000000010', '2019-03-01 10:00:00');
INSERT INTO Raum VALUES (11, 1, 'Heizraum', 9.0, '', 11, '1', 1, 2, 2, 6, 'b2000000-0000-4000-8000-000000000011', '2019-03-01 10:00:00');

-- Installations. Brennstoff: 0 Heizöl, 1 Erdgas, 2 Flüssiggas, 4 feste Brennstoffe
-- (Einzelraumfeuerungsanlage = 1 for a single-room fireplace), 5 Dunstabzug, 7 Lüftung.
INSERT INTO Anlagendaten (AnlagenID, GeräteArt, HerstellerWärmetauscher, TypWärmetauscher, BaujahrWärmetauscher, Nennwärmeleistung,
  HerstellerBrenner, TypBrenner, BaujahrBrenner, LeistungVon, LeistungBis, Brennstoff, ArtDerAnlage, Gebläse, Brennwert,
  Raumluftunabhängig, Strömungssicherung, RVinWohnung, RVinEtage, Reinigung, Querschnitt, Tür, Abzugshaube, MechanischeLüftung,
  DeckeAbgehangen, Abgassensor, Verrieglung, VerrieglungMitFeuerst, VerrieglungImRaum, ThermischeAbgasklappe, Reinigungsöffnungen,
  Modifiziert, TRGI, MessStellen, RaumID, Erstellungsdatum, Über2m, HerstellernummerW, HerstellernummerB, AndereArt, BrennerErstellung,
  Verdampfungsbrenner, Jahresvorkommen, Sonderabgasgrenze, AnlagenIDwrk, KennzeichenWrk, ZyklusBImSchVPrivat, ZyklusCOPrivat,
  AndereLuftverbund, Benutzungsintensität, Beschickungstyp, BetreiberID, Einzelraumfeuerungsanlage, Feuerstättenstatus, AbschnittID,
  Raum, LfdNummer, GUID)
VALUES (1, 1, 'Viessmann', 'Vitola 200', '2005', 24.0,
  'Weishaupt', 'WL5', 2005, 18.0, 24.0, 0, 0, 1, 0,
  0, 0, 0, '', 0, 0, 0, 0, 0,
  0, 0, 0, '', '', 0, 1,
  '2019-03-01 10:00:00', NULL, 1, 8, '2005-10-01', 0, '7543210', 'WL5-0815', '', '2005-10-01',
  0, 'jj', 0, 1, '1', '-', '-',
  '', 0, 0, 4, 0, 1, 4,
  'Keller', 1, 'b3000000-0000-4000-8000-000000000001');
INSERT INTO Anlagendaten (AnlagenID, GeräteArt, HerstellerWärmetauscher, TypWärmetauscher, BaujahrWärmetauscher, Nennwärmeleistung,
  HerstellerBrenner, TypBrenner, BaujahrBrenner, LeistungVon, LeistungBis, Brennstoff, ArtDerAnlage, Gebläse, Brennwert,
  Raumluftunabhängig, Strömungssicherung, RVinWohnung, Reinigung, Querschnitt, Tür, Abgassensor, Reinigungsöffnungen,
  Modifiziert, TRGI, MessStellen, RaumID, Erstellungsdatum, Über2m, HerstellernummerW, HerstellernummerB, AndereArt, BrennerErstellung,
  Verdampfungsbrenner, Jahresvorkommen, Sonderabgasgrenze, AnlagenIDwrk, KennzeichenWrk, ZyklusBImSchVPrivat, ZyklusCOPrivat,
  Benutzungsintensität, Beschickungstyp, BetreiberID, Einzelraumfeuerungsanlage, Feuerstättenstatus, AbschnittID, Raum, LfdNummer, GUID)
VALUES (2, 2, 'Vaillant', 'ecoTEC plus VC 206', '2012', 20.0,
  'Vaillant', 'ecoTEC plus', 2012, 5.0, 20.0, 1, 0, 1, 1,
  1, 0, 0, 0, 0, 0, 0, 1,
  '2019-03-01 10:00:00', 'C33', 1, 1, '2012-04-15', 0, '21123400', '', '', '2012-04-15',
  0, 'dz', 0, 2, '1', '-', '-',
  0, 0, 1, 0, 1, 2, 'Heizraum', 1, 'b3000000-0000-4000-8000-000000000002');
INSERT INTO Anlagendaten (AnlagenID, GeräteArt, HerstellerWärmetauscher, TypWärmetauscher, BaujahrWärmetauscher, Nennwärmeleistung,
  HerstellerBrenner, TypBrenner, BaujahrBrenner, LeistungVon, LeistungBis, Brennstoff, ArtDerAnlage, Gebläse, Brennwert,
  Raumluftunabhängig, Strömungssicherung, RVinWohnung, Reinigung, Querschnitt, Tür, Abgassensor, Reinigungsöffnungen,
  Modifiziert, TRGI, MessStellen, RaumID, Erstellungsdatum, Über2m, HerstellernummerW, HerstellernummerB, AndereArt, BrennerErstellung,
  Verdampfungsbrenner, Jahresvorkommen, Sonderabgasgrenze, AnlagenIDwrk, KennzeichenWrk, ZyklusBImSchVPrivat, ZyklusCOPrivat,
  Benutzungsintensität, Beschickungstyp, BetreiberID, Einzelraumfeuerungsanlage, Feuerstättenstatus, AbschnittID, Raum, LfdNummer, GUID)
VALUES (3, 3, 'Junkers', 'Ceraclass ZR 18', '1998', 18.0,
  'Junkers', 'Ceraclass', 1998, 8.0, 18.0, 1, 0, 0, 0,
  0, 1, 0, 0, 0, 0, 1, 0,
  '2019-03-01 10:00:00', 'B11', 1, 4, '1998-11-20', 0, '8712345', '', '', '1998-11-20',
  0, 'zj', 0, 3, '1', '-', '-',
  0, 0, 2, 0, 1, 0, 'Bad', 2, 'b3000000-0000-4000-8000-000000000003');
INSERT INTO Anlagendaten (AnlagenID, GeräteArt, HerstellerWärmetauscher, TypWärmetauscher, BaujahrWärmetauscher, Nennwärmeleistung,
  HerstellerBrenner, TypBrenner, BaujahrBrenner, LeistungVon, LeistungBis, Brennstoff, ArtDerAnlage, Gebläse, Brennwert,
  Raumluftunabhängig, Strömungssicherung, RVinWohnung, Reinigung, Querschnitt, Tür, Abgassensor, Reinigungsöffnungen,
  Modifiziert, TRGI, MessStellen, RaumID, Erstellungsdatum, Über2m, HerstellernummerW, HerstellernummerB, AndereArt, BrennerErstellung,
  Verdampfungsbrenner, Jahresvorkommen, Sonderabgasgrenze, AnlagenIDwrk, KennzeichenWrk, ZyklusBImSchVPrivat, ZyklusCOPrivat,
  Benutzungsintensität, Beschickungstyp, BetreiberID, Einzelraumfeuerungsanlage, Feuerstättenstatus, AbschnittID, Raum, LfdNummer, GUID)
VALUES (4, 1, 'Buderus', 'Logano G124', '2003', 28.0,
  'Buderus', 'Logatop', 2003, 20.0, 28.0, 2, 0, 1, 0,
  0, 1, 0, 0, 0, 0, 0, 1,
  '2019-03-01 10:00:00', 'B22', 1, 7, '2003-09-01', 0, '3344556', '', '', '2003-09-01',
  0, 'zz', 0, 4, '1', '-', '-',
  0, 0, 3, 0, 1, 0, 'Werkstatt', 1, 'b3000000-0000-4000-8000-000000000004');
INSERT INTO Anlagendaten (AnlagenID, GeräteArt, HerstellerWärmetauscher, TypWärmetauscher, BaujahrWärmetauscher, Nennwärmeleistung,
  HerstellerBrenner, TypBrenner, BaujahrBrenner, LeistungVon, LeistungBis, Brennstoff, ArtDerAnlage, Gebläse, Brennwert,
  Raumluftunabhängig, Strömungssicherung, RVinWohnung, Reinigung, Querschnitt, Tür, Abgassensor, Reinigungsöffnungen,
  Modifiziert, TRGI, MessStellen, RaumID, Erstellungsdatum, Über2m, HerstellernummerW, HerstellernummerB, AndereArt, BrennerErstellung,
  Verdampfungsbrenner, Jahresvorkommen, Sonderabgasgrenze, AnlagenIDwrk, KennzeichenWrk, ZyklusBImSchVPrivat, ZyklusCOPrivat,
  Benutzungsintensität, Beschickungstyp, BetreiberID, Einzelraumfeuerungsanlage, Feuerstättenstatus, AbschnittID, Raum, LfdNummer, GUID)
VALUES (5, 8, 'ÖkoFEN', 'Pellematic PE15', '2016', 15.0,
  'ÖkoFEN', 'Pellematic', 2016, 4.5, 15.0, 4, 0, 1, 0,
  0, 0, 0, 0, 0, 0, 0, 1,
  '2019-03-01 10:00:00', NULL, 1, 11, '2016-10-05', 0, 'PE15-4711', '', '', '2016-10-05',
  0, 'jj', 0, 5, '1', '-', '-',
  3, 2, 6, 0, 1, 6, 'Heizraum', 1, 'b3000000-0000-4000-8000-000000000005');
INSERT INTO Anlagendaten (AnlagenID, GeräteArt, HerstellerWärmetauscher, TypWärmetauscher, BaujahrWärmetauscher, Nennwärmeleistung,
  HerstellerBrenner, TypBrenner, BaujahrBrenner, LeistungVon, LeistungBis, Brennstoff, ArtDerAnlage, Gebläse, Brennwert,
  Raumluftunabhängig, Strömungssicherung, RVinWohnung, Reinigung, Querschnitt, Tür, Abgassensor, Reinigungsöffnungen,
  Modifiziert, TRGI, MessStellen, RaumID, Erstellungsdatum, Über2m, HerstellernummerW, HerstellernummerB, AndereArt, BrennerErstellung,
  Verdampfungsbrenner, Jahresvorkommen, Sonderabgasgrenze, AnlagenIDwrk, KennzeichenWrk, ZyklusBImSchVPrivat, ZyklusCOPrivat,
  Benutzungsintensität, Beschickungstyp, BetreiberID, Einzelraumfeuerungsanlage, Feuerstättenstatus, AbschnittID, Raum, LfdNummer, GUID)
VALUES (6, 6, 'Hark', 'Ecoplus 44', '2010', 8.0,
  'Hark', 'Ecoplus 44', 2010, 4.0, 8.0, 4, 0, 0, 0,
  0, 0, 0, 0, 0, 0, 0, 1,
  '2019-03-01 10:00:00', NULL, 0, 10, '2010-11-12', 0, 'HK44-1234', '', '', '2010-11-12',
  0, 'j-', 0, 6, '1', '-', '-',
  2, 1, 6, 1, 1, 0, 'Wohnzimmer', 2, 'b3000000-0000-4000-8000-000000000006');
INSERT INTO Anlagendaten (AnlagenID, GeräteArt, HerstellerWärmetauscher, TypWärmetauscher, BaujahrWärmetauscher, Nennwärmeleistung,
  Brennstoff, ArtDerAnlage, Gebläse, Modifiziert, MessStellen, RaumID, Erstellungsdatum, Jahresvorkommen, AnlagenIDwrk, KennzeichenWrk,
  ZyklusBImSchVPrivat, ZyklusCOPrivat, Benutzungsintensität, Beschickungstyp, BetreiberID, Einzelraumfeuerungsanlage,
  Feuerstättenstatus, AbschnittID, Raum, LfdNummer, GUID)
VALUES (7, 9, 'Berbel', 'Gewerbehaube GH 3000', '2011', 0.0,
  5, 0, 1, '2019-03-01 10:00:00', 0, 9, '2011-06-01', 'jj', 7, '1',
  '-', '-', 0, 0, 5, 0,
  1, 0, 'Backstube', 1, 'b3000000-0000-4000-8000-000000000007');
INSERT INTO Anlagendaten (AnlagenID, GeräteArt, HerstellerWärmetauscher, TypWärmetauscher, BaujahrWärmetauscher, Nennwärmeleistung,
  Brennstoff, ArtDerAnlage, Gebläse, Modifiziert, MessStellen, RaumID, Erstellungsdatum, Jahresvorkommen, AnlagenIDwrk, KennzeichenWrk,
  ZyklusBImSchVPrivat, ZyklusCOPrivat, Benutzungsintensität, Beschickungstyp, BetreiberID, Einzelraumfeuerungsanlage,
  Feuerstättenstatus, AbschnittID, Raum, LfdNummer, GUID)
VALUES (8, 10, 'Maico', 'ER 60', '2014', 0.0,
  7, 0, 0, '2019-03-01 10:00:00', 0, 5, '2014-02-01', '-j', 8, '1',
  '-', '-', 0, 0, 2, 0,
  1, 0, 'Küche', 3, 'b3000000-0000-4000-8000-000000000008');

-- Brennstoffliste: one character per tu.db Brennstoffliste row ('2' chosen, '1' also used).
INSERT INTO Anlagendaten2 (Anlagen2ID, AnlagenID, Abgaswegeprüfung, Messöffnung, Aussenwand, Feuerstättenbauart, OffenerKamin,
  OLabelDatum, OLabelBuchstabe, OLabelSeriennummer, LeistungMin, LeistungMax, OLabelBerechtigter, OLabelAbrechnung, Zündflamme,
  Brennstoffliste, PositivePrüfbescheinigung, Nachrüstverpflichtung, Zusatzkennzeichen1, Zusatzkennzeichen3, Zusatzkennzeichen5, Geschoss)
VALUES (1, 1, 1, 1, 0, 0, 0, '2017-05-10', 'C', 'EL-00001-6-0900', 18.0, 24.0, '2017-05-10', '2017-05-31', 0, '000000', 0, 0, 0, 0, 0, 2);
INSERT INTO Anlagendaten2 (Anlagen2ID, AnlagenID, Abgaswegeprüfung, Messöffnung, Aussenwand, Feuerstättenbauart, OffenerKamin,
  LeistungMin, LeistungMax, Zündflamme, Brennstoffliste, PositivePrüfbescheinigung, Nachrüstverpflichtung,
  Zusatzkennzeichen1, Zusatzkennzeichen3, Zusatzkennzeichen5, Geschoss)
VALUES (2, 2, 1, 1, 0, 0, 0, 5.0, 20.0, 0, '000000', 0, 0, 0, 0, 0, 2);
INSERT INTO Anlagendaten2 (Anlagen2ID, AnlagenID, Abgaswegeprüfung, Messöffnung, Aussenwand, Feuerstättenbauart, OffenerKamin,
  OLabelDatum, OLabelBuchstabe, OLabelSeriennummer, LeistungMin, LeistungMax, OLabelBerechtigter, OLabelAbrechnung, Zündflamme,
  Brennstoffliste, PositivePrüfbescheinigung, Nachrüstverpflichtung, Zusatzkennzeichen1, Zusatzkennzeichen3, Zusatzkennzeichen5, Geschoss)
VALUES (3, 3, 1, 1, 0, 0, 0, '2016-11-03', 'C', 'EL-00001-6-0005', 8.0, 18.0, '2016-11-03', '2016-11-30', 1, '000000', 0, 0, 0, 0, 0, 2);
INSERT INTO Anlagendaten2 (Anlagen2ID, AnlagenID, Abgaswegeprüfung, Messöffnung, Aussenwand, Feuerstättenbauart, OffenerKamin,
  LeistungMin, LeistungMax, Zündflamme, Brennstoffliste, PositivePrüfbescheinigung, Nachrüstverpflichtung,
  Zusatzkennzeichen1, Zusatzkennzeichen3, Zusatzkennzeichen5, Geschoss)
VALUES (4, 4, 1, 1, 0, 0, 0, 20.0, 28.0, 0, '000000', 0, 0, 0, 0, 0, 2);
INSERT INTO Anlagendaten2 (Anlagen2ID, AnlagenID, Abgaswegeprüfung, Messöffnung, Aussenwand, Feuerstättenbauart, OffenerKamin,
  LeistungMin, LeistungMax, Zündflamme, Brennstoffliste, PositivePrüfbescheinigung, Nachrüstverpflichtung,
  StichtagGrenzwertStufe1, DatumTypprüfung, Zusatzkennzeichen1, Zusatzkennzeichen3, Zusatzkennzeichen5, Geschoss)
VALUES (5, 5, 1, 1, 0, 3, 0, 4.5, 15.0, 0, '002000', 1, 0, '2016-10-05', '2015-06-30', 0, 1, 0, 2);
INSERT INTO Anlagendaten2 (Anlagen2ID, AnlagenID, Abgaswegeprüfung, Messöffnung, Aussenwand, Feuerstättenbauart, OffenerKamin,
  LeistungMin, LeistungMax, Zündflamme, Brennstoffliste, PositivePrüfbescheinigung, Nachrüstverpflichtung,
  StichtagGrenzwertStufe1, StichtagAusserbetriebnahme, DatumTypprüfung, DatumBeratung, DatumTypenschild,
  Zusatzkennzeichen1, Zusatzkennzeichen3, Zusatzkennzeichen5, Geschoss)
VALUES (6, 6, 1, 0, 0, 0, 0, 4.0, 8.0, 0, '210000', 1, 0,
  '2010-11-12', '2024-12-31', '2009-04-01', date('now', '-90 days'), '2010-11-12',
  1, 1, 2, 2);
INSERT INTO Anlagendaten2 (Anlagen2ID, AnlagenID, Abgaswegeprüfung, Messöffnung, Aussenwand, Feuerstättenbauart, OffenerKamin,
  LeistungMin, LeistungMax, Zündflamme, Brennstoffliste, PositivePrüfbescheinigung, Nachrüstverpflichtung,
  Zusatzkennzeichen1, Zusatzkennzeichen3, Zusatzkennzeichen5, Geschoss)
VALUES (7, 7, 0, 0, 0, 0, 0, 0.0, 0.0, 0, '000000', 0, 0, 0, 0, 0, 2);
INSERT INTO Anlagendaten2 (Anlagen2ID, AnlagenID, Abgaswegeprüfung, Messöffnung, Aussenwand, Feuerstättenbauart, OffenerKamin,
  LeistungMin, LeistungMax, Zündflamme, Brennstoffliste, PositivePrüfbescheinigung, Nachrüstverpflichtung,
  Zusatzkennzeichen1, Zusatzkennzeichen3, Zusatzkennzeichen5, Geschoss)
VALUES (8, 8, 0, 0, 0, 0, 0, 0.0, 0.0, 0, '000000', 0, 0, 0, 0, 0, 2);

-- Label number pool: character 9 = class (4 A, 5 B, 6 C, 7 D, 8 E); AnlagenID 0 = free.
INSERT INTO Effizienzlabel VALUES ('EL-00001-4-0001', 0, 1);
INSERT INTO Effizienzlabel VALUES ('EL-00001-6-0002', 0, 1);
INSERT INTO Effizienzlabel VALUES ('EL-00001-6-0003', 0, 1);
INSERT INTO Effizienzlabel VALUES ('EL-00001-7-0004', 0, 1);
INSERT INTO Effizienzlabel VALUES ('EL-00001-6-0005', 3, 1);

-- Kitchen extraction (hood) of the bakery with an open defect.
INSERT INTO AnlagendatenDunst (AnlagenID, AnlagenDunstID, DunstEHerd, DunstEGrill, DunstEFriteuse, DunstGHerd, DunstGGrill, DunstGFriteuse,
  Deaktiviert, VHaube, VLeitung, VGeschoss, VMündung, VGeschossNummer, Anzahl, DunstabzugJa, LüftungsdeckeJa, DunstEPizzaofen,
  DunstGPizzaofen, DunstEGyros, DunstGGyros, DunstHerdÖl, DunstGrillHolzkohle, VolStromSoll, AnlagenDunstIDwrk, KennzeichenWrk, Modifiziert)
VALUES (7, 1, 1, 0, 1, 0, 0, 0,
  0, 1, 1, 0, 1, 0, 1, 1, 0, 1,
  0, 0, 0, 0, 0, 1200.0, 1, '1', '2019-03-01 10:00:00');
INSERT INTO MessergebnisDunst (MessergebnisDunstID, AnlagenDunstID, Gebührenjahr, Datum, AbstellenBis, Prüfungsart, Status,
  FilterVerschmutzt, FilterBeschädigt, FilterMangel, HaubeVerschmutzt, HaubeBeschädigt, HaubeMangel,
  FettfangVerschmutzt, FettfangBeschädigt, FettfangMangel, ImAufstellraumVerschmutzt, ImAufstellraumBeschädigt, ImAufstellraumMangel,
  AusAufstellraumVerschmutzt, AusAufstellraumBeschädigt, AusAufstellraumMangel, DunstschachtVerschmutzt, DunstschachtBeschädigt, DunstschachtMangel,
  VentilatorVerschmutzt, VentilatorBeschädigt, VentilatorMangel, MängelText, DatumÜberprüfung, KÜO, ImportID, StatusTransfer, DatumTransfer,
  NichtEinsehbar, MängelVorhanden, MängelKeineGefahr, MängelFrist, MängelPrüfungErforderlich, SicherheitsstreckeOK, VolStromIst, MIN, Modifiziert)
VALUES (1, 1, CAST(strftime('%Y', 'now') AS INTEGER), date('now', '-30 days'), date('now', '+21 days') || ' 00:00:00', 1, 1,
  2, 0, 1, 1, 0, 0,
  1, 0, 0, 0, 0, 0,
  0, 0, 0, 1, 0, 0,
  0, 0, 0, 'Fettfilter stark verschmutzt, Reinigung erforderlich', date('now', '-30 days'), 'KÜO', 1, 0, NULL,
  '', 1, 0, 1, 1, 1, 1150.0, '02DR7654321', '2019-03-01 10:00:00');

-- Ventilation system in the kitchen of operator 2 with a deadline.
INSERT INTO AnlagendatenLüftungen (AnlagenID, AnlagenLüftungID, ArtDerAnlage1, ArtDerAnlage2, Raum1, Raum2,
  AnlagenLüftungIDwrk, KennzeichenWrk, Modifiziert)
VALUES (8, 1, 'E', 'E', 'K', 'B', 1, '1', '2019-03-01 10:00:00');
INSERT INTO MessergebnisLüftungen (ErgebnisLüftungID, AnlagenLüftungID, Jahr, Datum, Überprüfungsart,
  Brandschutzklappen1, Brandschutzklappen2, Brandschutzklappen3, Brandschutzklappen4, Brandschutzklappen5, Brandschutzklappen6, Brandschutzklappen7, Brandschutzklappen8,
  Schacht1, Schacht2, Schacht3, Schacht4, Schacht5, Schacht6, Schacht7, Schacht8,
  Lüfter1, Lüfter2, Lüfter3, Lüfter4, Lüfter5, Lüfter6, Lüfter7, Lüfter8,
  Filter1, Filter2, Filter3, Filter4, Filter5, Filter6, Filter7, Filter8,
  Nachströmöffnung1, Nachströmöffnung2, Nachströmöffnung3, Nachströmöffnung4, Nachströmöffnung5, Nachströmöffnung6, Nachströmöffnung7, Nachströmöffnung8,
  Revisionsöffnung1, Revisionsöffnung2, Revisionsöffnung3, Revisionsöffnung4, Revisionsöffnung5, Revisionsöffnung6, Revisionsöffnung7, Revisionsöffnung8,
  VolumenstromIst1, VolumenstromIst2, VolumenstromSoll1, VolumenstromSoll2,
  MängelVorhanden, Empfehlung, FristGesetzt, AnlageNummern1, AnlageNummern2, Frist, MIN, Prüfstelle, PrüfMonat, PrüfJahr, MängelText)
VALUES (1, 1, CAST(strftime('%Y', 'now') AS INTEGER), date('now', '-40 days'), 1,
  2, 2, 2, 2, 2, 2, 2, 2,
  2, 2, 2, 2, 2, 2, 2, 2,
  2, 2, 2, 2, 2, 2, 2, 2,
  2, 0, 2, 2, 2, 2, 2, 2,
  2, 2, 2, 2, 2, 2, 2, 2,
  2, 2, 2, 2, 2, 2, 2, 2,
  40.0, 22.0, 45.0, 30.0,
  1, 0, 1, '1', '2', date('now', '+30 days') || ' 00:00:00', '02DR7654321', 'PS1', '3', strftime('%Y', 'now'), 'Filter im Bad verschmutzt');

-- Measurements.
INSERT INTO MessErgebnis (ErgebnisID, AnlagenID, Messart, Datum, Lufttemperatur, Abgastemperatur, Wärmeträgertemperatur, Sauerstoffgehalt,
  Kohlendioxid, Abgasverlust, GerundeterAbgasverlust, MaxAbgasverlust, Toleranzpunkte, Druckdifferenz, Rußzahlen, RußzahlMittelwert, MaxRußzahl,
  Ölderivate, DatumCO, COGehalt, AbgasverlustOK, RussOK, DerivateOK, COOK, AnlageOK, COMängel, COMängelVorhanden, Gebührenjahr,
  COUmgebung, AbgaswegeOK, Staubgehalt, StaubgehaltOK, StaubgehaltÜber, DruckdiffRingspalt, COAbgas, COMax, COO2Gehalt, CORingspaltLuftTemp,
  COKeineGefahr, CODatumFrist, COFrist, COPrüfungErforderlich, MIN, MIN2, FeststoffOK, LeistungMessung, COGehaltBImSchV, COBImSchVOK,
  KeinZugang, KeinZugangText, MIN3, Modifiziert)
VALUES (1, 1, 0, date('now', '-60 days'), 18.0, 165.0, 60.0, 4.2,
  12.6, 6.8, 7, 10.0, 0, 0.12, '0 0 0', 0, 1,
  0, date('now', '-60 days'), 12.0, 1, 1, 1, 1, 1, '', 0, CAST(strftime('%Y', 'now') AS INTEGER),
  0.0, 1, 0.0, 1, 0, '0,00', 12.0, 500.0, 4.2, '',
  0, NULL, 0, 0, '01AV1234567', '', 1, 24.0, 0, 1,
  NULL, NULL, '', '2019-03-01 10:00:00');
INSERT INTO MessErgebnis (ErgebnisID, AnlagenID, Messart, Datum, DatumCO, COGehalt, AbgasverlustOK, RussOK, DerivateOK, COOK, AnlageOK,
  COMängel, COMängelVorhanden, Gebührenjahr, COUmgebung, AbgaswegeOK, StaubgehaltOK, DruckdiffRingspalt, COAbgas, COMax, COO2Gehalt,
  CORingspaltLuftTemp, COKeineGefahr, CODatumFrist, COFrist, COPrüfungErforderlich, MIN, MIN2, FeststoffOK, LeistungMessung, COBImSchVOK,
  MIN3, Modifiziert)
VALUES (2, 2, 0, date('now', '-100 days'), date('now', '-100 days'), 850.0, 1, 1, 1, 0, 0,
  'CO-Gehalt im Abgas zu hoch', 1, CAST(strftime('%Y', 'now') AS INTEGER), 0.0, 1, 1, '0,00', 850.0, 1000.0, 5.1,
  '', 0, date('now', '-10 days') || ' 00:00:00', 1, 1, '01AV1234567', '', 1, 20.0, 1,
  '', '2019-03-01 10:00:00');
INSERT INTO MessErgebnis (ErgebnisID, AnlagenID, Messart, Datum, Lufttemperatur, Abgastemperatur, Sauerstoffgehalt, Kohlendioxid, Abgasverlust,
  GerundeterAbgasverlust, MaxAbgasverlust, DatumCO, COGehalt, AbgasverlustOK, RussOK, DerivateOK, COOK, AnlageOK, COMängel, COMängelVorhanden,
  Gebührenjahr, COUmgebung, AbgaswegeOK, StaubgehaltOK, DruckdiffRingspalt, COAbgas, COMax, COO2Gehalt, CORingspaltLuftTemp, COKeineGefahr,
  CODatumFrist, COFrist, COPrüfungErforderlich, MIN, MIN2, FeststoffOK, LeistungMessung, COBImSchVOK, MIN3, Modifiziert)
VALUES (3, 3, 0, date('now', '-20 days'), 20.0, 140.0, 6.5, 7.4, 9.2,
  9, 11.0, date('now', '-20 days'), 320.0, 1, 1, 1, 1, 0, 'Abgasweg undicht', 1,
  CAST(strftime('%Y', 'now') AS INTEGER), 0.0, 0, 1, '0,00', 320.0, 1000.0, 6.5, '', 0,
  date('now', '+14 days') || ' 00:00:00', 1, 1, '01AV1234567', '', 1, 18.0, 1, '', '2019-03-01 10:00:00');
INSERT INTO MessErgebnis (ErgebnisID, AnlagenID, Messart, Datum, AbgasverlustOK, RussOK, DerivateOK, COOK, AnlageOK, COMängelVorhanden,
  Gebührenjahr, AbgaswegeOK, StaubgehaltOK, DruckdiffRingspalt, MIN, MIN2, FeststoffOK, COBImSchVOK, MIN3, Modifiziert)
VALUES (4, 6, 0, date('now', '-90 days'), 1, 1, 1, 1, 1, 0,
  CAST(strftime('%Y', 'now') AS INTEGER), 1, 1, '0,00', '', '', 1, 1, '', '2019-03-01 10:00:00');
INSERT INTO MessErgebnis (ErgebnisID, AnlagenID, Messart, Datum, Lufttemperatur, Abgastemperatur, Sauerstoffgehalt, DatumCO, COGehalt,
  AbgasverlustOK, RussOK, DerivateOK, COOK, AnlageOK, COMängelVorhanden, Gebührenjahr, AbgaswegeOK, Staubgehalt, StaubgehaltOK,
  DruckdiffRingspalt, MIN, MIN2, FeststoffOK, LeistungMessung, COGehaltBImSchV, COBImSchVOK, MIN3, Modifiziert)
VALUES (5, 5, 0, date('now', '-120 days'), 19.0, 120.0, 9.5, date('now', '-120 days'), 180.0,
  1, 1, 1, 1, 1, 0, CAST(strftime('%Y', 'now') AS INTEGER), 1, 0.02, 1,
  '0,00', '01AV1234567', '', 1, 15.0, 180, 1, '', '2019-03-01 10:00:00');
INSERT INTO MessErgebnis (ErgebnisID, AnlagenID, Messart, Datum, Lufttemperatur, Abgastemperatur, Sauerstoffgehalt, Kohlendioxid, Abgasverlust,
  GerundeterAbgasverlust, MaxAbgasverlust, DatumCO, COGehalt, AbgasverlustOK, RussOK, DerivateOK, COOK, AnlageOK, COMängelVorhanden,
  Gebührenjahr, AbgaswegeOK, StaubgehaltOK, DruckdiffRingspalt, MIN, MIN2, FeststoffOK, LeistungMessung, COBImSchVOK, MIN3, Modifiziert)
VALUES (6, 4, 0, date('now', '-400 days'), 15.0, 170.0, 5.0, 10.2, 8.1,
  8, 11.0, date('now', '-400 days'), 60.0, 1, 1, 1, 1, 1, 0,
  CAST(strftime('%Y', 'now', '-400 days') AS INTEGER), 1, 1, '0,00', '01AV1234567', '', 1, 28.0, 1, '', '2019-03-01 10:00:00');

-- Solid-fuel inspection belonging to the single-room fireplace measurement 4.
INSERT INTO MessergebnisFest VALUES (1, 4, date('now', '-90 days'), 0, 0, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 14.5, 15.0, 16.1, 15.2);

INSERT INTO EnSimiMaV (EnSimiMaVID, AnlagenID, Datum, TechnikOptimiert, AbsenkungVorlauftemperatur, AktivierungNachtabsenkung,
  InfoSommerabschaltung, OptimierungZirkulationsbetrieb, AbsenkungWarmwassertemperaturen, AbsenkungHeizgrenztemperatur,
  HydraulischAbgleichen, HeizpumpeEffizient, RohrleitungenGedämmt, Optimierungsbedarf, DatumOK, VorlauftemperaturOK, NutzungsprofilOK,
  HydraulischerAbgleichOK, HeizungspumpenOK, DämmungOK, WeitereEmpfehlungen, NennwärmeleistungBeiPrüfung, AnpassungNWLerforderlich,
  NennwärmeleistungOK, AufkleberAngebracht, HydraulischAbgleichen2, HeizpumpeEffizient2, RohrleitungenGedämmt2,
  GrundID, GebäudeID, BetreiberID, GUID, Modifiziert)
VALUES (1, 2, date('now', '-100 days'), 1, 1, 1, 1, 0, 1, 0, 1, 1, 0, 1, date('now', '-100 days'), 1, 1, 0, 1, 1, 0, 20.0, 0, 1,
  date('now', '-100 days'), 0, 0, 0, 1, 1, 1, 'd1000000-0000-4000-8000-000000000001', '2019-03-01 10:00:00');

INSERT INTO Gashausschau VALUES (1, 1, CAST(strftime('%Y', 'now', '-400 days') AS INTEGER), date('now', '-400 days'), 1, 1, 1, '12345,6', '',
  1, 1, 1, 1, 1, 0, 1, 1, 0, 'Leitung im Keller geprüft', 1, '2019-03-01 10:00:00');

INSERT INTO Kommunikationen VALUES (1, 1, 1, 'Hausverwaltung Sonnenschein GmbH', 'z. Hd. Frau Sonnenschein', NULL, NULL, NULL,
  'Am Park 2', NULL, '14467 Musterstadt', 'D', 'Frau Sonnenschein', '0331 987654', NULL, '0331 987655', NULL,
  'info@hv-sonnenschein.example', NULL, 1, 'Rechnungsempfänger', NULL, 0, 0, '2019-03-01 10:00:00');
INSERT INTO Kommunikationen VALUES (2, 1, 1, 'Familie Krüger', NULL, NULL, NULL, NULL,
  'Lindenstraße 4', NULL, '14467 Musterstadt', 'D', 'Frau Krüger', '0331 123456', '0170 1234567', NULL, NULL,
  NULL, NULL, 2, NULL, NULL, 1, 0, '2019-03-01 10:00:00');
INSERT INTO Kommunikationen VALUES (3, 1, 1, 'Heizungsbau Meier', NULL, NULL, NULL, NULL,
  'Gewerbepark 7', NULL, '14469 Musterstadt', 'D', 'Herr Meier', '0331 444555', NULL, NULL, NULL,
  'service@meier.example', NULL, 3, 'Wartungsfirma Gaskessel', NULL, 1, 2, '2019-03-01 10:00:00');
INSERT INTO Kommunikationen VALUES (4, 4, 5, 'Peter Hoffmann', NULL, NULL, NULL, NULL,
  'Dorfstraße 12', NULL, '14552 Beispieldorf', 'D', NULL, '033205 4321', NULL, NULL, NULL,
  NULL, NULL, 1, NULL, NULL, 6, 0, '2019-03-01 10:00:00');

-- Apartments with ventilation units (property 1, building Vorderhaus).
INSERT INTO LüftungenPWohnung VALUES (1, 1, 1, 'EG', 'links', 'Familie Krüger', '', 1, '2019-03-01 10:00:00', 1, '1', 1);
INSERT INTO LüftungenPWohnung VALUES (2, 2, 1, '1.OG', 'rechts', 'Hans Becker', 'Schlüssel bei Nachbarn', 2, '2019-03-01 10:00:00', 2, '1', 1);
INSERT INTO LüftungenPGerät VALUES (1, 1, 1, 'Bad', 60, 1, 1, 1, 2018, 60, 0, 5, '', '2019-03-01 10:00:00', 1, '1');
INSERT INTO LüftungenPGerät VALUES (2, 1, 2, 'Küche', 45, 1, 1, 1, 2018, 45, 0, 5, '', '2019-03-01 10:00:00', 2, '1');
INSERT INTO LüftungenPGerät VALUES (3, 2, 1, 'Bad', 60, 1, 1, 1, 2018, 60, 0, 5, '', '2019-03-01 10:00:00', 3, '1');
INSERT INTO LüftungenPErgebnis VALUES (1, date('now', '-40 days'), 58, 'in Ordnung', 1, '2019-03-01 10:00:00');
INSERT INTO LüftungenPErgebnis VALUES (2, date('now', '-40 days'), 30, 'Filter verschmutzt', 2, '2019-03-01 10:00:00');

INSERT INTO Memo VALUES (1, datetime('now', '-5 days'), 'Schlüssel liegt beim Nachbarn (Nr. 6a).', 0, 1, 'e0000000-0000-4000-8000-000000000001');
INSERT INTO Memo VALUES (2, datetime('now', '-40 days'), 'Hund im Hof, vorher klingeln.', 0, 1, 'e0000000-0000-4000-8000-000000000002');
INSERT INTO Memo VALUES (3, datetime('now', '-20 days'), 'Neubau: Abnahme Pelletkessel vereinbaren.', 0, 4, 'e0000000-0000-4000-8000-000000000003');

-- Photo rows (the image files themselves are not part of the database).
INSERT INTO Fotos VALUES (1, 1, 1, 0, 0, 0, '', 'Hausansicht', 'FO_M_e1000000-0000-4000-8000-000000000001.jpg', '',
  datetime('now', '-60 days'), '', 'e1000000-0000-4000-8000-000000000001', '2019-03-01 10:00:00');
INSERT INTO Fotos VALUES (2, 1, 1, 1, 2, 0, '', 'Typenschild Gaskessel', 'FO_M_e1000000-0000-4000-8000-000000000002.jpg', '',
  datetime('now', '-100 days'), '', 'e1000000-0000-4000-8000-000000000002', '2019-03-01 10:00:00');

-- Smoke detectors with maintenance.
INSERT INTO Rauchmelder VALUES (1, 2, '4711001', 'Hekatron', 'Genius Plus', '2016', '2016-03-01 00:00:00', 0, NULL,
  date('now', '+60 days') || ' 00:00:00', 1, '1', 0, NULL, 0, NULL, 1, 1, 1, 'd0000000-0000-4000-8000-000000000001', '2019-03-01 10:00:00');
INSERT INTO Rauchmelder VALUES (2, 3, '4711002', 'Hekatron', 'Genius Plus', '2016', '2016-03-01 00:00:00', 0, NULL,
  date('now', '+60 days') || ' 00:00:00', 2, '1', 0, NULL, 0, NULL, 1, 1, 1, 'd0000000-0000-4000-8000-000000000002', '2019-03-01 10:00:00');
INSERT INTO Rauchmelder VALUES (3, 6, '0815123', 'Ei Electronics', 'Ei650', '2017', '2017-01-15 00:00:00', 1, '2017-01-15 00:00:00',
  date('now', '-10 days') || ' 00:00:00', 3, '1', 0, NULL, 0, NULL, 1, 1, 2, 'd0000000-0000-4000-8000-000000000003', '2019-03-01 10:00:00');
INSERT INTO RauchmelderWartung (RauchmelderWartungID, RauchmelderID, Datum, NichtAusgeführt, NichtsAusgeführtText, WartungsErgebnis,
  Bemerkung, Jahr, HekWarranty, HekBatteryLowFault, HekLastSelfTest, HekDeinstallationCount, HekAlarmCount, HekAlarmCountLast3Months,
  HekLastAlarm, HekDriftState, HekDirtForecastNegative, PerFunk, Modifiziert)
VALUES (1, 1, date('now', '-300 days'), 0, '', '1111100000', '', CAST(strftime('%Y', 'now', '-300 days') AS INTEGER),
  1, 0, datetime('now', '-301 days'), 0, 1, 0, '2017-12-24 18:30:00', 0, 0, 0, '2019-03-01 10:00:00');
INSERT INTO RauchmelderWartung (RauchmelderWartungID, RauchmelderID, Datum, NichtAusgeführt, NichtsAusgeführtText, WartungsErgebnis,
  Bemerkung, Jahr, HekWarranty, HekBatteryLowFault, HekDeinstallationCount, HekAlarmCount, HekAlarmCountLast3Months,
  HekDriftState, HekDirtForecastNegative, PerFunk, Modifiziert)
VALUES (2, 2, date('now', '-300 days'), 0, '', '1111100000', '', CAST(strftime('%Y', 'now', '-300 days') AS INTEGER),
  1, 0, 0, 0, 0, 0, 0, 0, '2019-03-01 10:00:00');
INSERT INTO RauchmelderWartung (RauchmelderWartungID, RauchmelderID, Datum, NichtAusgeführt, NichtsAusgeführtText, WartungsErgebnis,
  Bemerkung, Jahr, PerFunk, Modifiziert)
VALUES (3, 3, date('now', '-380 days'), 1, 'Wohnung nicht zugänglich', '0000000000', 'Termin neu vereinbaren',
  CAST(strftime('%Y', 'now', '-380 days') AS INTEGER), 0, '2019-03-01 10:00:00');

-- Invoices (Status 1-2 open, 3-4 paid) and payments.
INSERT INTO RechnungsAusgang VALUES (1, CAST(strftime('%Y', 'now', '-400 days') AS INTEGER), date('now', '-400 days'), date('now', '-370 days'),
  86.50, 0.0, 3, NULL, NULL, NULL, 0, 'Hausverwaltung Sonnenschein GmbH', NULL, 0.0, 0, 1);
INSERT INTO RechnungsAusgang VALUES (2, CAST(strftime('%Y', 'now') AS INTEGER), date('now', '-50 days'), date('now', '-20 days'),
  124.30, 64.30, 1, date('now', '-5 days'), NULL, NULL, 0, 'Hausverwaltung Sonnenschein GmbH', NULL, 5.0, 0, 1);
INSERT INTO RechnungsAusgang VALUES (3, CAST(strftime('%Y', 'now') AS INTEGER), date('now', '-110 days'), date('now', '-80 days'),
  95.00, 0.0, 3, NULL, NULL, NULL, 20001, 'Maria Schulz', NULL, 0.0, 1, 2);
INSERT INTO Zahlungseingang VALUES (1, date('now', '-380 days'), 86.50, 0);
INSERT INTO Zahlungseingang VALUES (2, date('now', '-15 days'), 60.00, 0);
INSERT INTO Zahlungseingang VALUES (3, date('now', '-100 days'), 95.00, 1);

-- Chimneys: Abgasanlagen -> Abschnitt (0 chimney, 2 connector to an Anlage) -> Schichten.
INSERT INTO Abgasanlagen VALUES (1, 1, 1, 1, 3, 12.5, 2, -1, 1000, 2, 1, 11.0, 1.5, '1', 'LAS Vorderhaus', 80.0, 125.0, 1, 3, 'Hofseite',
  0, 'c0000000-0000-4000-8000-000000000001', 2, 1, '1', '2019-03-01 10:00:00');
INSERT INTO Abgasanlagen VALUES (2, 1, 3, 1, 1, 10.0, 1, -1, 1000, 1, 1, 9.5, 2.0, '1', 'Schornstein Mitte', 14.0, 14.0, 2, 1, 'Mitte',
  0, 'c0000000-0000-4000-8000-000000000002', 1, 2, '1', '2019-03-01 10:00:00');
INSERT INTO Abgasanlagen VALUES (3, 1, 5, 1, 1, 9.0, 3, -1, 1000, 1, 1, 8.5, 1.5, '4', 'Edelstahlschornstein', 15.0, 15.0, 1, 3, 'Giebel',
  0, 'c0000000-0000-4000-8000-000000000003', 1, 3, '1', '2019-03-01 10:00:00');
INSERT INTO Abschnitt VALUES (1, 1, 1, 0, 0, 11.0, 0, 1, 1, 'c1000000-0000-4000-8000-000000000001', 1, '1', '2019-03-01 10:00:00');
INSERT INTO Abschnitt VALUES (2, 1, 2, 1, 2, 1.5, 2, 1, 1, 'c1000000-0000-4000-8000-000000000002', 2, '1', '2019-03-01 10:00:00');
INSERT INTO Abschnitt VALUES (3, 3, 1, 0, 0, 9.5, 0, 2, 2, 'c1000000-0000-4000-8000-000000000003', 3, '1', '2019-03-01 10:00:00');
INSERT INTO Abschnitt VALUES (4, 3, 2, 3, 2, 1.0, 1, 2, 2, 'c1000000-0000-4000-8000-000000000004', 4, '1', '2019-03-01 10:00:00');
INSERT INTO Abschnitt VALUES (5, 5, 1, 0, 0, 8.5, 0, 4, 3, 'c1000000-0000-4000-8000-000000000005', 5, '1', '2019-03-01 10:00:00');
INSERT INTO Abschnitt VALUES (6, 5, 2, 5, 2, 1.2, 5, 4, 3, 'c1000000-0000-4000-8000-000000000006', 6, '1', '2019-03-01 10:00:00');
INSERT INTO Schichten VALUES (1, 1, 1, 80.0, 0.0, 3, 1, 1, 'c2000000-0000-4000-8000-000000000001', 1, '1', '2019-03-01 10:00:00');
INSERT INTO Schichten VALUES (2, 1, 2, 14.0, 14.0, 1, 12, 3, 'c2000000-0000-4000-8000-000000000002', 2, '1', '2019-03-01 10:00:00');
INSERT INTO Schichten VALUES (3, 1, 1, 15.0, 0.0, 3, 1, 5, 'c2000000-0000-4000-8000-000000000003', 3, '1', '2019-03-01 10:00:00');

INSERT INTO Verkehrswege VALUES (1, 'Bodentreppe Vorderhaus',
  1, 2, 'Treppe steil', 'Handlauf benutzen',
  0, 1, '', '',
  0, 1, '', '',
  '000000000000000', 'c4000000-0000-4000-8000-000000000001', 'b0000000-0000-4000-8000-000000000001', '2019-03-01 10:00:00');
INSERT INTO Standflächen VALUES (1, 'Standfläche am Schornsteinkopf', 'A', '000000000000', 2, 'Dachneigung 40 Grad',
  'Sicherungsgeschirr verwenden', 'c4000000-0000-4000-8000-000000000001', 'c0000000-0000-4000-8000-000000000001',
  'c3000000-0000-4000-8000-000000000001', '2019-03-01 10:00:00');

-- Notice deadlines: Bezug 5 Kehrung (per chimney), 8 Messung (per Anlage); Datum NULL = open.
INSERT INTO FbescheidTermine VALUES (1, 1, 0, 1, 5, 1, 6, NULL, 'FB-2018-0001', '2019-03-01 10:00:00');
INSERT INTO FbescheidTermine VALUES (2, 1, 0, 1, 5, 7, 12, NULL, 'FB-2018-0001', '2019-03-01 10:00:00');
INSERT INTO FbescheidTermine VALUES (3, 1, 2, 0, 8, 3, 5, date('now', '-100 days'), 'FB-2018-0001', '2019-03-01 10:00:00');
INSERT INTO FbescheidTermine VALUES (4, 2, 1, 0, 8, 9, 11, NULL, 'FB-2018-0002', '2019-03-01 10:00:00');
INSERT INTO FbescheidTermine VALUES (5, 4, 0, 3, 5, 4, 9, NULL, 'FB-2019-0007', '2019-03-01 10:00:00');

-- Documents: Mängel, Vorbescheinigung, Schlussbescheinigung.
INSERT INTO BS_Maengel VALUES (1, 0, date('now', '-20 days'), NULL, date('now', '+10 days') || ' 00:00:00', 'Reinigungsöffnung undicht', '',
  0, 'Die Reinigungsöffnung im Keller schließt nicht dicht.', 1, 1, '2019-03-01 10:00:00');
INSERT INTO BS_Maengel VALUES (2, 1, date('now', '-400 days'), date('now', '-380 days'), date('now', '-390 days') || ' 00:00:00', 'Abstand zu brennbaren Bauteilen', '',
  1, 'Abstand des Ofenrohrs zu brennbaren Bauteilen zu gering.', 2, 1, '2019-03-01 10:00:00');
INSERT INTO BS_Vorbescheinigungen VALUES (1, 0, date('now', '-60 days'), 'Peter Hoffmann', 0, 'Anbau Wintergarten, Kaminofen geplant.', 4, '2019-03-01 10:00:00');
INSERT INTO BS_Schlussbescheinigungen VALUES (1, 0, date('now', '-30 days'), date('now', '+30 days') || ' 00:00:00', 'Peter Hoffmann', 0,
  'Abnahme Pelletkessel steht aus.', 4, '2019-03-01 10:00:00');

-- ===================================================================================
-- Login and work-time recording. Working hours that are the same on every
-- weekday, so the work-time rules give one result whatever day it is:
-- Dirk Vogel 'dirk' (on duty every day, 30 minutes of pause after 6 hours),
-- Clara Zimmer 'clara' (part-time, mornings, no pause).
-- Bernd Weber left his last Thursday open (started, never ended).
-- ===================================================================================
INSERT INTO Mitarbeiter VALUES ('aa000000-0000-4000-8000-000000000003', 'Dirk', 'Vogel', 'Lindenallee 12', '14467 Musterstadt', 1,
  'LWkSD0o3OE9bcSxEfnvWMO2jSKWtls4zVpANZBCTW1Y=', 0, 9999,
  '1899-12-30 06:00:00', '1899-12-30 14:30:00', 30, 360,
  '1899-12-30 06:00:00', '1899-12-30 14:30:00', 30, 360,
  '1899-12-30 06:00:00', '1899-12-30 14:30:00', 30, 360,
  '1899-12-30 06:00:00', '1899-12-30 14:30:00', 30, 360,
  '1899-12-30 06:00:00', '1899-12-30 14:30:00', 30, 360,
  '1899-12-30 06:00:00', '1899-12-30 14:30:00', 30, 360,
  '1899-12-30 06:00:00', '1899-12-30 14:30:00', 30, 360);
INSERT INTO Mitarbeiter VALUES ('aa000000-0000-4000-8000-000000000004', 'Clara', 'Zimmer', 'Am Markt 1', '14467 Musterstadt', 1,
  'eBRFmz8j9FXk6b6pyAUI75FgnvT0KBjxFng2WDvuPG0=', 0, 9999,
  '1899-12-30 08:00:00', '1899-12-30 12:00:00', 0, 0,
  '1899-12-30 08:00:00', '1899-12-30 12:00:00', 0, 0,
  '1899-12-30 08:00:00', '1899-12-30 12:00:00', 0, 0,
  '1899-12-30 08:00:00', '1899-12-30 12:00:00', 0, 0,
  '1899-12-30 08:00:00', '1899-12-30 12:00:00', 0, 0,
  '1899-12-30 00:00:00', '1899-12-30 00:00:00', 0, 0,
  '1899-12-30 00:00:00', '1899-12-30 00:00:00', 0, 0);
INSERT INTO MitarbeiterArbeitszeiten VALUES (70, 'aa000000-0000-4000-8000-000000000002',
  strftime('%Y-%m-%d 06:30:00', 'now', '-7 days', 'weekday 4'), strftime('%Y-%m-%d 06:30:00', 'now', '-7 days', 'weekday 4'), 0, NULL,
  'ab000000-0000-4000-8000-000000000070', strftime('%Y-%m-%d 06:30:00', 'now', '-7 days', 'weekday 4'));
-- ===== property view =====
-- A contact of the property itself (GebäudeID 0, no operator, no installation): the property view lists only these.
INSERT INTO Kommunikationen VALUES (81, 1, 0, 'Grundstücksgemeinschaft Lindenstraße 4', NULL, NULL, NULL, NULL,
  'Am Park 2', NULL, '14467 Musterstadt', 'D', 'Herr Lang', '0331 112233', NULL, NULL, '0171 9988776',
  'lang@gg-linden.example', NULL, 1, NULL, NULL, 0, 0, '2019-03-01 10:00:00');
-- A contact of the single-room fireplace (Anlage 6, Kaminofen of Peter Hoffmann).
INSERT INTO Kommunikationen VALUES (82, 4, 5, 'Ofenbau Schmidt', NULL, NULL, NULL, NULL,
  'Industriestraße 3', NULL, '14552 Beispieldorf', 'D', 'Herr Schmidt', '033205 7788', NULL, NULL, NULL,
  NULL, NULL, 0, 'Wartung Kaminofen', NULL, 6, 6, '2019-03-01 10:00:00');
-- ===== end property view =====
-- ==== Buildings, chimneys, roof sketch: a sub-section with a layer and a second stand area (type E)
-- on the chimney of Vorderhaus, so the section tab and the type-E page can be opened.
INSERT INTO Abschnitt VALUES (7, 1, 3, 1, 1, 2.0, 0, 1, 1, 'c1000000-0000-4000-8000-000000000007', 7, '1', '2019-03-01 10:00:00');
INSERT INTO Schichten VALUES (4, 1, 1, 60.0, 0.0, 3, 1, 7, 'c2000000-0000-4000-8000-000000000004', 4, '1', '2019-03-01 10:00:00');
INSERT INTO Standflächen VALUES (2, 'Freistehender Schornstein Hof', 'E', '000000000000', 1, '', '',
  'c4000000-0000-4000-8000-000000000001', 'c0000000-0000-4000-8000-000000000001',
  'c3000000-0000-4000-8000-000000000002', '2019-03-01 10:00:00');
-- ==== end buildings, chimneys, roof sketch
-- Ventilation per apartment: a unit checked every year ('-', Jahresvorkommen 0) with no
-- result yet, so the check of apartment 2 is open.
INSERT INTO LüftungenPGerät VALUES (4, 2, 2, 'Küche', 45, 1, 1, 0, 2018, 45, 0, 5, '', '2019-03-01 10:00:00', 4, '1');

-- Invoices: an overpaid invoice (Status 5) with its payment.
INSERT INTO RechnungsAusgang VALUES (4, CAST(strftime('%Y', 'now') AS INTEGER), date('now', '-30 days'), date('now', '-10 days'),
  40.00, -10.00, 5, NULL, NULL, NULL, 0, 'Hausverwaltung Sonnenschein GmbH', NULL, 0.0, 0, 1);
INSERT INTO Zahlungseingang VALUES (4, date('now', '-12 days'), 50.00, 0);

-- Documents: a Vorbescheinigung and a Schlussbescheinigung for Am Markt 1 (GrundID 3),
-- the first property the "Vor" button reaches.
INSERT INTO BS_Vorbescheinigungen VALUES (2, 0, date('now', '-45 days'), 'Bäckerei Lehmann', 0, 'Neuer Backofen mit eigenem Abgasrohr.', 3, '2019-03-01 10:00:00');
INSERT INTO BS_Schlussbescheinigungen VALUES (2, 0, date('now', '-15 days'), date('now', '+20 days') || ' 00:00:00', 'Bäckerei Lehmann', 0,
  'Abnahme des Backofens steht aus.', 3, '2019-03-01 10:00:00');
