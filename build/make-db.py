#!/usr/bin/env python3
"""Builds the databases the app ships in its assets from their SQL text:
src/main/db/parmis.sql -> src/main/assets/databases/parmis (opened by Model/DatabaseBussines), and
parmis_temp (its accounts' titles in three languages, read by Model/DatabaseLocalize).
Usage: python3 build/make-db.py"""
import os, sqlite3

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.join(root, "src/main/assets/databases")
os.makedirs(out, exist_ok=True)
main, temp = os.path.join(out, "parmis"), os.path.join(out, "parmis_temp")
for f in (main, temp):
    if os.path.exists(f):
        os.remove(f)
db = sqlite3.connect(main)
db.executescript(open(os.path.join(root, "src/main/db/parmis.sql"), encoding="utf-8").read())
db.commit()
rows = db.execute("SELECT Ac_id, Ac_title, Ac_title_en, Ac_title_ar FROM Accounts").fetchall()
db.close()
db = sqlite3.connect(temp)
db.execute("CREATE TABLE accounts (Ac_id INTEGER PRIMARY KEY, Ac_title TEXT, Ac_title_en TEXT, Ac_title_ar TEXT)")
db.executemany("INSERT INTO accounts VALUES (?, ?, ?, ?)", rows)
db.execute("PRAGMA user_version = 1")
db.commit()
db.close()
