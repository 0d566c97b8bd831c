-- SQLiteAssetHelper runs this when it opens a database older than version 13 (it finds no path
-- without one). DatabaseBussines.onUpgrade then adds the country columns.
CREATE TABLE IF NOT EXISTS currency (id INTEGER PRIMARY KEY, iso_code TEXT, numeric_code INTEGER, minor_unit INTEGER, country_iso2 TEXT, name_en TEXT, name_fa TEXT, name_ar TEXT, symbol_en TEXT, symbol_fa TEXT, symbol_ar TEXT);
CREATE TABLE IF NOT EXISTS countrycurrency (id INTEGER PRIMARY KEY, id_country INTEGER, id_currency INTEGER);
