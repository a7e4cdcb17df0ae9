#!/usr/bin/env python3
"""Builds src/main/assets/tu.db from stubs/tu.sql. Run from the project root: python3 stubs/build_tu_db.py"""
import os
import sqlite3

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, 'src', 'main', 'assets', 'tu.db')
os.makedirs(os.path.dirname(target), exist_ok=True)
if os.path.exists(target):
    os.remove(target)
db = sqlite3.connect(target)
with open(os.path.join(root, 'stubs', 'tu.sql'), encoding='utf-8') as sql:
    db.executescript(sql.read())
db.commit()
db.execute('VACUUM')
db.close()
