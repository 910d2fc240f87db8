-- The content database the content server serves: the tables and columns the app's queries name.
CREATE TABLE tblNewsSpecialties (specialtyID INTEGER PRIMARY KEY, specialtyName TEXT NOT NULL, specialtyURL TEXT, homepageID INTEGER);
INSERT INTO tblNewsSpecialties VALUES (2, 'Anesthesiology', 'https://www.raltelor.com/anesthesiology', 2);
INSERT INTO tblNewsSpecialties VALUES (3, 'Cardiology', 'https://www.raltelor.com/cardiology', 3);
INSERT INTO tblNewsSpecialties VALUES (7, 'Dermatology', 'https://www.raltelor.com/dermatology', 7);
INSERT INTO tblNewsSpecialties VALUES (17, 'Family Medicine', 'https://www.raltelor.com/familymedicine', 17);
INSERT INTO tblNewsSpecialties VALUES (22, 'Neurology', 'https://www.raltelor.com/neurology', 22);
INSERT INTO tblNewsSpecialties VALUES (27, 'Oncology', 'https://www.raltelor.com/oncology', 27);
CREATE TABLE tblClinicalReferenceClass (FolderID INTEGER PRIMARY KEY, SegmentName TEXT NOT NULL);
INSERT INTO tblClinicalReferenceClass VALUES (44, 'Clinical Procedures');
INSERT INTO tblClinicalReferenceClass VALUES (45, 'Diseases & Conditions');
