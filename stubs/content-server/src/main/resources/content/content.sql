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
-- The clinical reference: folders under their segment, articles (Type 0 a condition, 1 a procedure) in a
-- folder; each article's file is reference/<ArticleID>.xml
CREATE TABLE tblClinicalReferenceFolders (FolderID INTEGER PRIMARY KEY, ParentID INTEGER NOT NULL, FolderName TEXT NOT NULL);
INSERT INTO tblClinicalReferenceFolders VALUES (100, 45, 'Cardiology');
INSERT INTO tblClinicalReferenceFolders VALUES (101, 45, 'Neurology');
INSERT INTO tblClinicalReferenceFolders VALUES (110, 44, 'Cardiac Procedures');
CREATE TABLE tblClinicalReferenceArticles (ArticleID INTEGER PRIMARY KEY, FolderID INTEGER NOT NULL, Title TEXT NOT NULL, Type INTEGER NOT NULL);
INSERT INTO tblClinicalReferenceArticles VALUES (1001, 100, 'Hypertension', 0);
INSERT INTO tblClinicalReferenceArticles VALUES (1002, 100, 'Heart Failure', 0);
INSERT INTO tblClinicalReferenceArticles VALUES (1003, 101, 'Migraine', 0);
INSERT INTO tblClinicalReferenceArticles VALUES (1101, 110, 'Cardioversion', 1);
-- The feeds of each specialty (the old home's carousel is feed type 7, news 8, CME 9).
CREATE TABLE tblFeedDetails (specialtyID TEXT NOT NULL, feedType TEXT NOT NULL, feedURL TEXT NOT NULL);
INSERT INTO tblFeedDetails VALUES ('3', '7', 'http://content.example/pi/android/app/feeds/home.json');
INSERT INTO tblFeedDetails VALUES ('22', '7', 'http://content.example/pi/android/app/feeds/home.json');
INSERT INTO tblFeedDetails VALUES ('3', '8', 'http://content.example/pi/android/app/feeds/news.json');
INSERT INTO tblFeedDetails VALUES ('2', '8', 'http://content.example/pi/android/app/feeds/news_2.json');
INSERT INTO tblFeedDetails VALUES ('7', '8', 'http://content.example/pi/android/app/feeds/news_7.json');
INSERT INTO tblFeedDetails VALUES ('17', '8', 'http://content.example/pi/android/app/feeds/news_17.json');
INSERT INTO tblFeedDetails VALUES ('22', '8', 'http://content.example/pi/android/app/feeds/news_22.json');
INSERT INTO tblFeedDetails VALUES ('27', '8', 'http://content.example/pi/android/app/feeds/news_27.json');
INSERT INTO tblFeedDetails VALUES ('3', '9', 'http://content.example/pi/android/app/feeds/cme.json');
-- The news widget's RSS feed of each specialty (joined to tblNewsSpecialties by the user's home page id).
CREATE TABLE tblNewsSpecialtiesInternal (specialtyID INTEGER NOT NULL, specialtyURL TEXT);
INSERT INTO tblNewsSpecialtiesInternal VALUES (3, 'http://content.example/pi/android/app/feeds/news.xml');
