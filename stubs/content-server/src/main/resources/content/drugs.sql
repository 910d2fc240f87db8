-- The drug tables of the content database (Raltelor.sql, installed into Constants.DIRECTORY_MAIN), as the
-- app's queries name their tables and columns, with a few drugs, classes and interactions made up for it.
-- A monograph's sections are the installed file <ContentID>.json beside the database (served from this folder).

-- Every name a drug is found by: a generic (DrugID = GenericID), a brand of it (GenericID names the
-- generic's row), or a combination (GenericID 0, ComboID set; its DrugID 0 row is the combination's name).
CREATE TABLE tblDrugs (ContentID INTEGER, DrugID INTEGER, DrugName TEXT, GenericID INTEGER, ComboID INTEGER);
-- The generics a combination holds.
CREATE TABLE tblComboDrugs (ComboID INTEGER, GenericID INTEGER);
-- Drug classes: a parent class (SingleLevel 0) lists its child classes, a single-level class its drugs.
CREATE TABLE tblClassNames (ClassID INTEGER, ParentID INTEGER, ClassName TEXT, SingleLevel INTEGER);
-- The drugs (by monograph) of each single-level class.
CREATE TABLE tblDrugClasses (ClassID INTEGER, ContentID INTEGER);
-- Interactions between two generics (SubjectID, ObjectID: their DrugID). Effect is coded (il, ie, it,
-- dl, de, dt, o, or empty with Direction telling which way); Strength is a tblStrengths id.
CREATE TABLE tblInteractions (InteractionID INTEGER PRIMARY KEY, SubjectID INTEGER, ObjectID INTEGER,
    InteractionType INTEGER, MechID INTEGER, Strength INTEGER, Direction TEXT, Effect TEXT, Comment TEXT);
CREATE TABLE tblMechanisms (MechID INTEGER PRIMARY KEY, MechScript TEXT);
CREATE TABLE tblStrengths (StrengthID INTEGER PRIMARY KEY, StrengthDesc TEXT);

INSERT INTO tblDrugs VALUES (1001, 11, 'warfarin', 11, 0);
INSERT INTO tblDrugs VALUES (1001, 111, 'Coumarelle', 11, 0);
INSERT INTO tblDrugs VALUES (1002, 12, 'aspirin', 12, 0);
INSERT INTO tblDrugs VALUES (1003, 13, 'simvastatin', 13, 0);
INSERT INTO tblDrugs VALUES (1003, 113, 'Zocorin', 13, 0);
INSERT INTO tblDrugs VALUES (1004, 14, 'clarithromycin', 14, 0);
INSERT INTO tblDrugs VALUES (1005, 15, 'acetaminophen', 15, 0);
INSERT INTO tblDrugs VALUES (1005, 115, 'Paracetel', 15, 0);
INSERT INTO tblDrugs VALUES (1006, 16, 'ibuprofen', 16, 0);
INSERT INTO tblDrugs VALUES (1007, 0, 'acetaminophen/ibuprofen', 0, 501);
INSERT INTO tblDrugs VALUES (1007, 517, 'Duoprofen', 0, 501);

INSERT INTO tblComboDrugs VALUES (501, 15);
INSERT INTO tblComboDrugs VALUES (501, 16);

INSERT INTO tblClassNames VALUES (1, 0, 'Anticoagulants', 1);
INSERT INTO tblClassNames VALUES (2, 0, 'Analgesics', 0);
INSERT INTO tblClassNames VALUES (3, 2, 'NSAIDs', 1);
INSERT INTO tblClassNames VALUES (4, 2, 'Analgesics, Other', 1);
INSERT INTO tblClassNames VALUES (5, 0, 'Statins', 1);
INSERT INTO tblClassNames VALUES (6, 0, 'Macrolides', 1);
INSERT INTO tblClassNames VALUES (7, 0, 'Antiplatelet Agents', 1);

INSERT INTO tblDrugClasses VALUES (1, 1001);
INSERT INTO tblDrugClasses VALUES (7, 1002);
INSERT INTO tblDrugClasses VALUES (3, 1002);
INSERT INTO tblDrugClasses VALUES (5, 1003);
INSERT INTO tblDrugClasses VALUES (6, 1004);
INSERT INTO tblDrugClasses VALUES (4, 1005);
INSERT INTO tblDrugClasses VALUES (3, 1006);
INSERT INTO tblDrugClasses VALUES (3, 1007);
INSERT INTO tblDrugClasses VALUES (4, 1007);

INSERT INTO tblMechanisms VALUES (1, 'pharmacodynamic synergism');
INSERT INTO tblMechanisms VALUES (2, 'affecting hepatic enzyme CYP3A4 metabolism');
INSERT INTO tblMechanisms VALUES (3, 'unspecified interaction mechanism');
INSERT INTO tblMechanisms VALUES (4, 'pharmacodynamic antagonism');
INSERT INTO tblMechanisms VALUES (5, 'anticoagulation');

INSERT INTO tblStrengths VALUES (1, 'Minor/Significance Unknown.');
INSERT INTO tblStrengths VALUES (2, 'Use Caution/Monitor.');
INSERT INTO tblStrengths VALUES (4, 'Avoid or Use Alternate Drug.');
INSERT INTO tblStrengths VALUES (5, 'Contraindicated.');

INSERT INTO tblInteractions VALUES (1, 12, 11, 0, 1, 4, 'OI', 'ie', 'Monitor for signs of bleeding.');
INSERT INTO tblInteractions VALUES (2, 14, 13, 0, 2, 5, 'OI', 'il', '');
INSERT INTO tblInteractions VALUES (3, 15, 11, 0, 3, 2, 'OI', 'il', '');
INSERT INTO tblInteractions VALUES (4, 16, 12, 0, 4, 2, 'OD', 'de', '');
INSERT INTO tblInteractions VALUES (5, 16, 11, 0, 5, 4, 'I', '', '');
INSERT INTO tblInteractions VALUES (6, 15, 13, 0, 3, 1, 'E', 'o', '');
