-- tu.db: the read-only catalogue that ships with the app as src/main/assets/tu.db.
-- Source of that binary: build it with   python3 stubs/build_tu_db.py   (from the project root).
-- Every table and column that com.dalnodex.database.CDefinitionsDatabase reads; each list has
-- rows, because spinners index these lists by position. IDs are the codes stored in smokdata.db.

-- Anlagendaten.Feuerstättenstatus = Kennzeichen (1 = in Betrieb; lists take 1,5,6,7,8 and < 2)
CREATE TABLE Feuerstättenstatus (
  FeuerstättenstatusID INTEGER PRIMARY KEY,
  Kennzeichen INTEGER,
  Beschreibung TEXT
);
INSERT INTO Feuerstättenstatus VALUES (1, 1, 'in Betrieb');
INSERT INTO Feuerstättenstatus VALUES (2, 2, 'außer Betrieb');
INSERT INTO Feuerstättenstatus VALUES (3, 3, 'stillgelegt');
INSERT INTO Feuerstättenstatus VALUES (4, 4, 'abgebaut');
INSERT INTO Feuerstättenstatus VALUES (5, 5, 'neu errichtet');
INSERT INTO Feuerstättenstatus VALUES (6, 6, 'wesentlich geändert');
INSERT INTO Feuerstättenstatus VALUES (7, 7, 'Zweitfeuerstätte');
INSERT INTO Feuerstättenstatus VALUES (8, 8, 'Ersatzfeuerstätte');

-- Anlagendaten.GeräteArt
CREATE TABLE AU_Geräteart (
  GeräteArt INTEGER PRIMARY KEY,
  Bezeichnung TEXT,
  Klartext TEXT,
  ZIV INTEGER
);
INSERT INTO AU_Geräteart VALUES (1, 'NT-Kessel', 'Niedertemperaturkessel', 11);
INSERT INTO AU_Geräteart VALUES (2, 'BW-Kessel', 'Brennwertkessel', 12);
INSERT INTO AU_Geräteart VALUES (3, 'Umlauf-WH', 'Umlaufwasserheizer', 21);
INSERT INTO AU_Geräteart VALUES (4, 'Kombi-WH', 'Kombiwasserheizer', 22);
INSERT INTO AU_Geräteart VALUES (5, 'Raumheizer', 'Raumheizer', 31);
INSERT INTO AU_Geräteart VALUES (6, 'Kaminofen', 'Kaminofen', 41);
INSERT INTO AU_Geräteart VALUES (7, 'Kachelofen', 'Kachelofen', 42);
INSERT INTO AU_Geräteart VALUES (8, 'Pelletkessel', 'Zentralheizungskessel für Pellets', 51);
INSERT INTO AU_Geräteart VALUES (9, 'Dunstabzug', 'Gewerbliche Dunstabzugsanlage', 61);
INSERT INTO AU_Geräteart VALUES (10, 'Lüftung', 'Lüftungsanlage', 71);

-- Anlagendaten.Gebläse (the ID column is spelled GebäseID)
CREATE TABLE Gebläse (
  GebäseID INTEGER PRIMARY KEY,
  Bezeichnung TEXT
);
INSERT INTO Gebläse VALUES (0, 'ohne Gebläse');
INSERT INTO Gebläse VALUES (1, 'Gebläse vor dem Brenner');
INSERT INTO Gebläse VALUES (2, 'Gebläse nach dem Wärmetauscher');

-- Anlagendaten2.Feuerstättenbauart stores the list position, so IDs follow the positions.
CREATE TABLE FeuerstättenBauart (
  FeuerstättenBauartID INTEGER PRIMARY KEY,
  Bezeichnung TEXT
);
INSERT INTO FeuerstättenBauart VALUES (0, 'Kaminofen');
INSERT INTO FeuerstättenBauart VALUES (1, 'Kachelofen');
INSERT INTO FeuerstättenBauart VALUES (2, 'Heizkamin');
INSERT INTO FeuerstättenBauart VALUES (3, 'Pelletofen');
INSERT INTO FeuerstättenBauart VALUES (4, 'Küchenherd');
INSERT INTO FeuerstättenBauart VALUES (5, 'Offener Kamin');

-- Betreiber.ZIVGeschoss, Anlagendaten2.Geschoss (2 = wie Betreiber)
CREATE TABLE Geschossangabe (
  GeschossangabeID INTEGER PRIMARY KEY,
  Kurz TEXT,
  Beschreibung TEXT
);
INSERT INTO Geschossangabe VALUES (-2, '2.UG', '2. Untergeschoss');
INSERT INTO Geschossangabe VALUES (-1, 'KG', 'Kellergeschoss');
INSERT INTO Geschossangabe VALUES (2, '-', 'wie Betreiber');
INSERT INTO Geschossangabe VALUES (3, 'EG', 'Erdgeschoss');
INSERT INTO Geschossangabe VALUES (4, '1.OG', '1. Obergeschoss');
INSERT INTO Geschossangabe VALUES (5, '2.OG', '2. Obergeschoss');
INSERT INTO Geschossangabe VALUES (6, '3.OG', '3. Obergeschoss');
INSERT INTO Geschossangabe VALUES (1000, 'DG', 'Dachgeschoss');

-- Anlagendaten.TRGI = Kennzeichen; the first entry in Kennzeichen order is saved as NULL.
CREATE TABLE TRGIAnlagen (
  TRGIID INTEGER PRIMARY KEY,
  Kennzeichen TEXT
);
INSERT INTO TRGIAnlagen VALUES (0, '-');
INSERT INTO TRGIAnlagen VALUES (1, 'A');
INSERT INTO TRGIAnlagen VALUES (2, 'B11');
INSERT INTO TRGIAnlagen VALUES (3, 'B21');
INSERT INTO TRGIAnlagen VALUES (4, 'B22');
INSERT INTO TRGIAnlagen VALUES (5, 'B32');
INSERT INTO TRGIAnlagen VALUES (6, 'C13');
INSERT INTO TRGIAnlagen VALUES (7, 'C33');
INSERT INTO TRGIAnlagen VALUES (8, 'C43');

-- Raum.Raumart (2 = Aufstellraum, the default for new rooms)
CREATE TABLE Raumauswahl (
  RaumauswahlID INTEGER PRIMARY KEY,
  Kurz TEXT,
  Bezeichnung TEXT
);
INSERT INTO Raumauswahl VALUES (1, 'HR', 'Heizraum');
INSERT INTO Raumauswahl VALUES (2, 'AR', 'Aufstellraum');
INSERT INTO Raumauswahl VALUES (3, 'KÜ', 'Küche');
INSERT INTO Raumauswahl VALUES (4, 'BA', 'Bad');
INSERT INTO Raumauswahl VALUES (5, 'WZ', 'Wohnzimmer');
INSERT INTO Raumauswahl VALUES (6, 'SZ', 'Schlafzimmer');
INSERT INTO Raumauswahl VALUES (7, 'FL', 'Flur');
INSERT INTO Raumauswahl VALUES (8, 'KE', 'Keller');
INSERT INTO Raumauswahl VALUES (9, 'WS', 'Werkstatt');
INSERT INTO Raumauswahl VALUES (10, 'GR', 'Gewerberaum');

CREATE TABLE Effizienzwerte (
  EffizienzwertID INTEGER PRIMARY KEY,
  Effizienzwert TEXT
);
INSERT INTO Effizienzwerte VALUES (1, 'A+++');
INSERT INTO Effizienzwerte VALUES (2, 'A++');
INSERT INTO Effizienzwerte VALUES (3, 'A+');
INSERT INTO Effizienzwerte VALUES (4, 'A');
INSERT INTO Effizienzwerte VALUES (5, 'B');
INSERT INTO Effizienzwerte VALUES (6, 'C');
INSERT INTO Effizienzwerte VALUES (7, 'D');
INSERT INTO Effizienzwerte VALUES (8, 'E');

CREATE TABLE LageImRaum (
  LageImRaumID INTEGER PRIMARY KEY,
  Beschreibung TEXT
);
INSERT INTO LageImRaum VALUES (1, 'an der Wand');
INSERT INTO LageImRaum VALUES (2, 'in der Ecke');
INSERT INTO LageImRaum VALUES (3, 'freistehend');
INSERT INTO LageImRaum VALUES (4, 'im Schrank');

-- Anlagendaten.Benutzungsintensität
CREATE TABLE BenutzungsIntensität (
  BenutzungsIntensitätID INTEGER PRIMARY KEY,
  Beschreibung TEXT,
  Bearbeitungen TEXT
);
INSERT INTO BenutzungsIntensität VALUES (0, 'keine Angabe', '');
INSERT INTO BenutzungsIntensität VALUES (1, 'gelegentlich', '1');
INSERT INTO BenutzungsIntensität VALUES (2, 'regelmäßig', '2');
INSERT INTO BenutzungsIntensität VALUES (3, 'ständig', '3');

-- Anlagendaten.Beschickungstyp
CREATE TABLE Beschickungstyp (
  BeschickungstypID INTEGER PRIMARY KEY,
  Bezeichnung TEXT
);
INSERT INTO Beschickungstyp VALUES (0, 'keine Angabe');
INSERT INTO Beschickungstyp VALUES (1, 'Handbeschickung');
INSERT INTO Beschickungstyp VALUES (2, 'automatische Beschickung');

-- Solid fuels. Anlagendaten2.Brennstoffliste holds one character per row at position
-- Kennung-1, so the Kennungen run 1, 2, 3, ... without gaps.
CREATE TABLE Brennstoffliste (
  BrennstoffKennung INTEGER PRIMARY KEY,
  Bezeichnung TEXT,
  BrennstoffFestBImSchV INTEGER,
  BrennstoffFestEinzel INTEGER
);
INSERT INTO Brennstoffliste VALUES (1, 'Scheitholz', 1, 1);
INSERT INTO Brennstoffliste VALUES (2, 'Holzbriketts', 1, 1);
INSERT INTO Brennstoffliste VALUES (3, 'Holzpellets', 1, 1);
INSERT INTO Brennstoffliste VALUES (4, 'Hackschnitzel', 1, 0);
INSERT INTO Brennstoffliste VALUES (5, 'Braunkohlebriketts', 1, 1);
INSERT INTO Brennstoffliste VALUES (6, 'Steinkohle', 1, 1);

-- Abgasanlagen.AbgasanlageArt
CREATE TABLE Abgasanlagenart (
  AbgasanlagenartID INTEGER PRIMARY KEY,
  Beschreibung TEXT
);
INSERT INTO Abgasanlagenart VALUES (1, 'Schornstein');
INSERT INTO Abgasanlagenart VALUES (2, 'Abgasleitung');
INSERT INTO Abgasanlagenart VALUES (3, 'Luft-Abgas-System');
INSERT INTO Abgasanlagenart VALUES (4, 'Lüftungsschacht');

-- Abgasanlagen.Brennstoffart
CREATE TABLE Brennstoffarten (
  BrennstoffartID INTEGER PRIMARY KEY,
  Bezeichnung TEXT
);
INSERT INTO Brennstoffarten VALUES (1, 'Heizöl');
INSERT INTO Brennstoffarten VALUES (2, 'Gas');
INSERT INTO Brennstoffarten VALUES (3, 'Festbrennstoff');
INSERT INTO Brennstoffarten VALUES (4, 'ohne');

-- Abgasanlagen.Betriebsart
CREATE TABLE Betriebsart (
  BetriebsartID INTEGER PRIMARY KEY,
  Beschreibung TEXT
);
INSERT INTO Betriebsart VALUES (1, 'Unterdruck');
INSERT INTO Betriebsart VALUES (2, 'Überdruck');

-- Abgasanlagen.Material, Schichten.Material
CREATE TABLE Material (
  MaterialID INTEGER PRIMARY KEY,
  Beschreibung TEXT
);
INSERT INTO Material VALUES (1, 'Mauerwerk');
INSERT INTO Material VALUES (2, 'Schamotte');
INSERT INTO Material VALUES (3, 'Edelstahl');
INSERT INTO Material VALUES (4, 'Kunststoff');
INSERT INTO Material VALUES (5, 'Keramik');

-- Abgasanlagen.Querschnittsform, Schichten.Querschnittsform
CREATE TABLE Querschnittsform (
  QuerschnittsformID INTEGER PRIMARY KEY,
  Bezeichnung TEXT
);
INSERT INTO Querschnittsform VALUES (1, 'rund');
INSERT INTO Querschnittsform VALUES (2, 'quadratisch');
INSERT INTO Querschnittsform VALUES (3, 'rechteckig');

-- Abgasanlagen.Jahresvorkommen = Kurz
CREATE TABLE JahresvorkommenAbgasanlage (
  JahresvorkommenID INTEGER PRIMARY KEY,
  Kurz TEXT,
  Beschreibung TEXT
);
INSERT INTO JahresvorkommenAbgasanlage VALUES (1, '1', 'einmal im Jahr');
INSERT INTO JahresvorkommenAbgasanlage VALUES (2, '2', 'zweimal im Jahr');
INSERT INTO JahresvorkommenAbgasanlage VALUES (3, '3', 'dreimal im Jahr');
INSERT INTO JahresvorkommenAbgasanlage VALUES (4, '4', 'viermal im Jahr');
INSERT INTO JahresvorkommenAbgasanlage VALUES (5, 'z', 'alle zwei Jahre');

-- Abschnitt.AbschnittStatus (0 Schornstein, 1 Teilabschnitt, 2 and up Verbindungsstücke)
CREATE TABLE Abschnittart (
  AbschnittartID INTEGER PRIMARY KEY,
  Beschreibung TEXT
);
INSERT INTO Abschnittart VALUES (0, 'Schornstein');
INSERT INTO Abschnittart VALUES (1, 'Teilabschnitt');
INSERT INTO Abschnittart VALUES (2, 'Verbindungsstück');
INSERT INTO Abschnittart VALUES (3, 'Abgasrohr');
INSERT INTO Abschnittart VALUES (4, 'Luft-Abgas-Rohr');

-- MessergebnisLüftungen.Prüfstelle = Zeichen
CREATE TABLE MessgerätePrüfstellen (
  Nummer INTEGER PRIMARY KEY,
  Zeichen TEXT,
  Prüfstelle TEXT
);
INSERT INTO MessgerätePrüfstellen VALUES (1, 'PS1', 'Prüfstelle Nord');
INSERT INTO MessgerätePrüfstellen VALUES (2, 'PS2', 'Prüfstelle Süd');
INSERT INTO MessgerätePrüfstellen VALUES (3, 'PS3', 'Prüfstelle West');

-- AnlagendatenLüftungen.Raum1-8 = Raum
CREATE TABLE RaumÜVLüftungen (
  RaumÜVLüftungenID INTEGER PRIMARY KEY,
  Raum TEXT,
  Bezeichnung TEXT
);
INSERT INTO RaumÜVLüftungen VALUES (1, 'K', 'Küche');
INSERT INTO RaumÜVLüftungen VALUES (2, 'B', 'Bad');
INSERT INTO RaumÜVLüftungen VALUES (3, 'W', 'WC');
INSERT INTO RaumÜVLüftungen VALUES (4, 'A', 'Abstellraum');

-- AnlagendatenLüftungen.ArtDerAnlage1-8 = ArtDerAnlage (ORDER BY column spelled AnlageArt...)
CREATE TABLE AnlageartÜVLüftungen (
  AnlageArtÜVLüftungenID INTEGER PRIMARY KEY,
  ArtDerAnlage TEXT,
  Beschreibung TEXT
);
INSERT INTO AnlageartÜVLüftungen VALUES (1, 'E', 'Einzelschachtanlage');
INSERT INTO AnlageartÜVLüftungen VALUES (2, 'S', 'Sammelschachtanlage');
INSERT INTO AnlageartÜVLüftungen VALUES (3, 'Z', 'Zentralentlüftung');
INSERT INTO AnlageartÜVLüftungen VALUES (4, 'V', 'Ventilatoranlage');

-- Anlagendaten2.Zusatzkennzeichen1/3/5 = Kennzeichen
CREATE TABLE Zusatzkennzeichen1 (
  Zusatzkennzeichen1ID INTEGER PRIMARY KEY,
  Kennzeichen INTEGER,
  Kurz TEXT,
  Beschreibung TEXT
);
INSERT INTO Zusatzkennzeichen1 VALUES (1, 0, '-', 'keine Angabe');
INSERT INTO Zusatzkennzeichen1 VALUES (2, 1, 'G', 'Grundofen');
INSERT INTO Zusatzkennzeichen1 VALUES (3, 2, 'W', 'Warmluftofen');

CREATE TABLE Zusatzkennzeichen3 (
  Zusatzkennzeichen3ID INTEGER PRIMARY KEY,
  Kennzeichen INTEGER,
  Kurz TEXT,
  Beschreibung TEXT
);
INSERT INTO Zusatzkennzeichen3 VALUES (1, 0, '-', 'keine Angabe');
INSERT INTO Zusatzkennzeichen3 VALUES (2, 1, 'T', 'mit Typprüfung');
INSERT INTO Zusatzkennzeichen3 VALUES (3, 2, 'H', 'Herstellerbescheinigung');

CREATE TABLE Zusatzkennzeichen5 (
  Zusatzkennzeichen5ID INTEGER PRIMARY KEY,
  Kennzeichen INTEGER,
  Kurz TEXT,
  Beschreibung TEXT
);
INSERT INTO Zusatzkennzeichen5 VALUES (1, 0, '-', 'keine Angabe');
INSERT INTO Zusatzkennzeichen5 VALUES (2, 1, 'F', 'mit Staubfilter');
INSERT INTO Zusatzkennzeichen5 VALUES (3, 2, 'N', 'nachgerüstet');

-- Bewertung / Gefahrenbewertung 1..5; spinner position = Einschätzung - 1
CREATE TABLE Gefährdungseinschätzung (
  Einschätzung INTEGER PRIMARY KEY,
  Einschätzungtext TEXT,
  Rot INTEGER,
  Grün INTEGER,
  Blau INTEGER,
  Kurzbegriff TEXT,
  Backcolor INTEGER,
  Forecolor INTEGER
);
INSERT INTO Gefährdungseinschätzung VALUES (1, 'keine Gefährdung', 0, 160, 0, 'keine', 40960, 16777215);
INSERT INTO Gefährdungseinschätzung VALUES (2, 'geringe Gefährdung', 144, 208, 0, 'gering', 53392, 0);
INSERT INTO Gefährdungseinschätzung VALUES (3, 'mittlere Gefährdung', 255, 208, 0, 'mittel', 53503, 0);
INSERT INTO Gefährdungseinschätzung VALUES (4, 'hohe Gefährdung', 255, 96, 0, 'hoch', 24831, 16777215);
INSERT INTO Gefährdungseinschätzung VALUES (5, 'sehr hohe Gefährdung', 208, 0, 0, 'sehr hoch', 208, 16777215);
