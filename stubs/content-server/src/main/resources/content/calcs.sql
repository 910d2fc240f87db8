-- The calculator tables of the content database: the calculator classes (tblCalcsClass, as the classes list
-- reads it) and the calculators of each class by title; a calculator's questions and formulas are in the
-- calculator content (content.json, its CalcID the item's identifier).
CREATE TABLE tblCalcsClass (FolderID INTEGER PRIMARY KEY, SegmentName TEXT NOT NULL, IsBrowsable INTEGER NOT NULL);
INSERT INTO tblCalcsClass VALUES (300, 'Cardiology', 1);
INSERT INTO tblCalcsClass VALUES (301, 'General Medicine', 1);
INSERT INTO tblCalcsClass VALUES (302, 'Retired', 0);
CREATE TABLE tblCalcs (CalcID TEXT NOT NULL, FolderID INTEGER NOT NULL, Title TEXT NOT NULL);
INSERT INTO tblCalcs VALUES ('calc-map', 300, 'Mean Arterial Pressure');
INSERT INTO tblCalcs VALUES ('calc-bmi', 301, 'Body Mass Index');
INSERT INTO tblCalcs VALUES ('calc-bsa', 301, 'Body Surface Area (Mosteller)');
